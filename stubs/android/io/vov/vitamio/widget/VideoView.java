/*
 * Stand-in for the vitamio player library: only the members this app calls, handing on to
 * android.widget.VideoView (and its android.media.MediaPlayer for buffering updates).
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

/**
 * 视频view：系统VideoView加上拉伸布局和vitamio形式的回调
 */
public class VideoView extends android.widget.VideoView {
	/** 拉伸铺满，不保持比例 */
	private static final int VIDEO_LAYOUT_STRETCH = 2;
	private int videoLayout = -1;
	private final MediaPlayer player = new MediaPlayer();
	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnCompletionListener onCompletionListener;
	private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;

	public VideoView(Context context) {
		super(context);
		init();
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				mp.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
						if (onBufferingUpdateListener != null) {
							onBufferingUpdateListener.onBufferingUpdate(player, percent);
						}
					}
				});
				if (onPreparedListener != null) {
					onPreparedListener.onPrepared(player);
				}
			}
		});
		super.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer mp) {
				if (onCompletionListener != null) {
					onCompletionListener.onCompletion(player);
				}
			}
		});
	}

	/**
	 * 画面布局：2为拉伸铺满，其他值保持视频比例。aspectRatio为0时按视频本身的比例
	 */
	public void setVideoLayout(int layout, float aspectRatio) {
		// Here aspectRatio is ignored, and every layout but stretch falls back to the system
		// VideoView's own measuring. Vitamio sizes the view by both the layout mode and the ratio.
		videoLayout = layout;
		requestLayout();
	}

	/**
	 * 画质；系统解码器没有画质档位，不起作用
	 */
	public void setVideoQuality(int quality) {
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletionListener = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		onBufferingUpdateListener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (videoLayout == VIDEO_LAYOUT_STRETCH) {
			setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
