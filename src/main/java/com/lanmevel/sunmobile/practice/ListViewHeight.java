/*
 * Measures every row the adapter produces and writes the sum, plus dividers and extra, into the
 * list's layout height so the list needs no scrolling of its own. It must run after the adapter is
 * set, and the list must already have layout params. An empty adapter gives a height of just
 * extra.
 */
package com.lanmevel.sunmobile.practice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 把 ListView 的高度设为全部行高之和(用于 ScrollView 里的列表).
 */
public class ListViewHeight {

	/**
	 * extra: 额外加上的高度(像素).
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView, int extra) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Before the first layout the width is 0, so the screen width is used as the bound for
		// measuring rows.
		int width = listView.getWidth() > 0 ? listView.getWidth()
				: listView.getResources().getDisplayMetrics().widthPixels;
		int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// With 3 rows of 100px, divider height 2 and extra 10, the height is 300 + 2*2 + 10 = 314.
		// Math.max keeps an empty list from subtracting a divider.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
				+ extra;
		listView.setLayoutParams(params);
	}
}
