/*
 * Converts dp paddings to pixels using the view's display density before applying them.
 */
package com.lanmevel.sunmobile.view;

import android.util.TypedValue;
import android.view.View;

/**
 * View工具类
 */
public class AbViewUtil {

	/**
	 * 设置内边距，参数单位为dp，按屏幕密度换算成像素
	 */
	public static void setPadding(View view, int left, int top, int right, int bottom) {
		view.setPadding(dp(view, left), dp(view, top), dp(view, right), dp(view, bottom));
	}

	/**
	 * The cast truncates: 10dp at density 1.33 gives 13.3, which becomes 13px.
	 */
	private static int dp(View view, int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				view.getResources().getDisplayMetrics());
	}
}
