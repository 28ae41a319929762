/*
 * Stand-in for the vitamio player library: only the members this app calls. The player itself is
 * android.media.MediaPlayer inside android.widget.VideoView; this type only carries the listener
 * interfaces and the quality constant the callers use.
 */
package io.vov.vitamio;

/**
 * 播放器的回调接口和画质常量（回调里传入的对象调用方不再使用）
 */
public class MediaPlayer {
	/** 高画质 */
	public static final int VIDEOQUALITY_HIGH = 16;

	public interface OnCompletionListener {
		/**
		 * Unlike Vitamio's, the player passed here has no playback methods.
		 */
		void onCompletion(MediaPlayer mp);
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}
}
