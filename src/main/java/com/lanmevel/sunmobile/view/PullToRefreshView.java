/*
 * A vertical container that declares the two callbacks for pull-down refresh and pull-up load.
 * Each constructor sets vertical orientation after super, so children always stack top to bottom
 * whatever the layout XML says.
 */
package com.lanmevel.sunmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载的容器; 页面通过两个回调接口接收刷新和加载.
 */
public class PullToRefreshView extends LinearLayout {

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	public PullToRefreshView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * 下拉刷新回调.
	 */
	public interface OnHeaderRefreshListener {
		/**
		 * The view itself is passed, so one listener can tell apart several containers.
		 */
		public void onHeaderRefresh(PullToRefreshView view);
	}

	/**
	 * 上拉加载回调.
	 */
	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}
