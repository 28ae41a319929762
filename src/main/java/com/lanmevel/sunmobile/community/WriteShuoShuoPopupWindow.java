/*
 * Shows the write-post layout as a bottom-anchored window at full display width and two thirds of
 * the display height, with no behavior beyond that layout.
 */
package com.lanmevel.sunmobile.community;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;

/**
 * 写说说的弹窗
 * */
public class WriteShuoShuoPopupWindow extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.writeshuoshuo_popupwindow);
		APP.Add(this);
		Window wd = getWindow();
		// 窗口靠底部显示
		wd.setGravity(Gravity.BOTTOM);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// Integer division runs first, so a display 1000 pixels tall gives a height of 333 * 2 =
		// 666.
		wd.setLayout(width, (height / 3) * 2);
	}
}
