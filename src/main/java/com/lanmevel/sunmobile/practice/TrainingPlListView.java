/*
 * A ListView that always asks for its full content height, so a ScrollView around it gets every
 * row laid out.
 */
package com.lanmevel.sunmobile.practice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的列表: 按全部行的高度展开, 不自己滚动.
 */
public class TrainingPlListView extends ListView {

	public TrainingPlListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TrainingPlListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so the size must fit in 30 bits.
		// MAX_VALUE >> 2 is the largest such bound, and AT_MOST lets the list take as much height
		// as its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
