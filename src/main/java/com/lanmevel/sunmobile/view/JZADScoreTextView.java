/*
 * Single-line marquee text that scrolls continuously without needing focus.
 */
package com.lanmevel.sunmobile.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 视频上的水印文字: 单行, 一直横向滚动(不需要获得焦点).
 */
public class JZADScoreTextView extends TextView {

	public JZADScoreTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee without end.
		setMarqueeRepeatLimit(-1);
	}

	public JZADScoreTextView(Context context) {
		this(context, null);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
