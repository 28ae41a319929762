/*
 * ListView subclass with no behaviour of its own; the pull container decides whether a pull may
 * start by reading its first and last visible children.
 */
package com.lanmevel.sunmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新的列表; 刷新由外层的 AbPullToRefreshView 负责, 这里就是一个普通列表.
 */
public class AbPullListView extends ListView {

	public AbPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbPullListView(Context context) {
		super(context);
	}
}
