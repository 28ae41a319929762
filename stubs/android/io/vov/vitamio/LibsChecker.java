/*
 * Stand-in for the vitamio player library: only the members this app calls. Playback hands on to
 * android.widget.VideoView / android.media.MediaPlayer, which need no native libraries.
 */
package io.vov.vitamio;

import android.app.Activity;

/**
 * 检查播放器的本地库；系统播放器不需要额外的库，所以总是可用
 */
public class LibsChecker {

	/**
	 * Always true, unlike Vitamio, which returns false until its native libraries are initialized.
	 */
	public static boolean checkVitamioLibs(Activity ctx) {
		return true;
	}
}
