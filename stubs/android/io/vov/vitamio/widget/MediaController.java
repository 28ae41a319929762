/*
 * Stand-in for the vitamio player library: only the members this app calls, handing on to
 * android.widget.MediaController.
 */
package io.vov.vitamio.widget;

import android.content.Context;

/**
 * 播放控制条，即系统的MediaController
 */
public class MediaController extends android.widget.MediaController {

	public MediaController(Context context) {
		super(context);
	}
}
