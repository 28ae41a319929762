/*
 * Shows a full-screen popup over the given view: i equal to 1 shows a loading message, any other
 * value a retry message. The popup is kept in a static field, so exiepopupwindows dismisses the
 * one shown last; pw starts null until Loading runs.
 */
package com.lanmevel.sunmobile.comm;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevel.sunmobile.R;

public class MyPopupWindow {

	static PopupWindow pw = null;

	public static void Loading(RelativeLayout r, Activity c, int i) {
		View vPopupWindow = ((LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.mypopupwindow, null, false);
		DisplayMetrics dm = new DisplayMetrics();
		c.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Sized to the full display in pixels and focusable, so it takes key input while shown.
		pw = new PopupWindow(vPopupWindow, dm.widthPixels, dm.heightPixels,
				true);
		TextView tv = (TextView) vPopupWindow.findViewById(R.id.textView1);
		if (i == 1) {
			tv.setText("正在努力为你加载，别走开...");

		} else {
			tv.setText("加载失败,请重试...");

			RelativeLayout relat = (RelativeLayout) vPopupWindow
					.findViewById(R.id.relat);
			// Registering a click handler makes relat clickable, so taps there are consumed.
			relat.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

		}

		// A background drawable lets the outside-touch setting below dismiss the popup.
		pw.setBackgroundDrawable(new BitmapDrawable());
		int location[] = new int[2];
		r.getLocationOnScreen(location);
		// Placed 50 px right and down from the window's top-left corner.
		pw.showAtLocation(r, Gravity.NO_GRAVITY, 50, 50);
		pw.setOutsideTouchable(true);
		pw.update();
	}

	public static void exiepopupwindows() {
		pw.dismiss();
	}

}
