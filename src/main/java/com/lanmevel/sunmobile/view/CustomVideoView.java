/*
 * Makes the video view take exactly the size its parent offers, overriding VideoView's own sizing.
 */
package com.lanmevel.sunmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 铺满给定大小的 VideoView(不按视频比例缩小), 用于横屏全屏播放.
 */
public class CustomVideoView extends VideoView {

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomVideoView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec mode is ignored: an AT_MOST limit is taken as the exact size, and an
		// UNSPECIFIED spec uses whatever size it carries.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
}
