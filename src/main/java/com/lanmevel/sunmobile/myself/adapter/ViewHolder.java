/*
 * Holder for a download list row that finds the speed text, pause and continue buttons and other
 * views once. It then shows speed or progress and toggles between the pause and continue buttons.
 * Data comes either as a map keyed by the KEY_ constants or as separate strings.
 */
package com.lanmevel.sunmobile.myself.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.view.AbCircleProgressBar;

import java.util.HashMap;

/**
 * 使用ViewHolder优化列表Item View
 */
public class ViewHolder {
	/**
	 * 要下载应用的下载URL的key
	 */
	public static final int KEY_URL = 0x00;
	/**
	 * 下载速度的Key
	 */
	public static final int KEY_SPEED = 0x01;
	/**
	 * 下载百分比值的Key
	 */
	public static final int KEY_PROGRESS = 0x02;
	/**
	 * 是否暂停的Key
	 */
	public static final int KEY_IS_PAUSED = 0x03;

	/**
	 * True only when the constructor got a non-null view; while it is false, every setter returns
	 * without effect.
	 */
	private boolean hasInited = false;
	/**
	 * 下载速度的TextView
	 */
	public TextView speedText,textView1,textView3,
			tv_complete,textView4;
	AbCircleProgressBar abCircleProgressBar1;
	/**
	 * 暂停/继续下载的按钮
	 */
	public ImageView pauseButton, continueButton,imageView1;
	public TextView textView2;
	public ViewHolder(View view){
		if(view != null){
			speedText = (TextView) view.findViewById(R.id.speed);
			pauseButton = (ImageView) view.findViewById(R.id.btn_pause);
			continueButton = (ImageView) view.findViewById(R.id.btn_continue);
			imageView1 = (ImageView) view.findViewById(R.id.imageView1);
			textView1 = (TextView) view.findViewById(R.id.textView1);
			textView2 = (TextView) view.findViewById(R.id.date);
			textView3 = (TextView) view.findViewById(R.id.textView3);
			textView4 = (TextView) view.findViewById(R.id.textView4);
			tv_complete = (TextView) view.findViewById(R.id.tv_complete);
			abCircleProgressBar1 = (AbCircleProgressBar) view.findViewById(R.id.abCircleProgressBar1);
			hasInited = true;
		}
	}
	/**
	 * Packs the four values under keys 0 to 3 for setData(HashMap).
	 */
	public static HashMap<Integer, String> getItemDataMap(String url, String speed, String progress, String isPaused){
		HashMap<Integer, String> item = new HashMap<Integer, String>();
		item.put(KEY_URL, url);
		item.put(KEY_SPEED, speed);
		item.put(KEY_PROGRESS, progress);
		item.put(KEY_IS_PAUSED, isPaused);
		return item;
	}
	/**
	 * Resets the row to the running state and shows the speed. It then switches to the continue
	 * button if KEY_IS_PAUSED parses as true; Boolean.parseBoolean gives false for null or any
	 * text other than "true" in any case.
	 */
	public void setData(HashMap<Integer, String> item){
		if(hasInited){
			continueButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);
			speedText.setText(item.get(KEY_SPEED));
			final String progress = item.get(KEY_PROGRESS);
			boolean isPaused = Boolean.parseBoolean(item.get(KEY_IS_PAUSED));
			if(isPaused){
				//当前的下载已经点击过暂停键
				onPause();
			}
		}
	}

	/**
	 * Shows the continue button in place of the pause button.
	 */
	public void onPause(){
		if(hasInited){
			pauseButton.setVisibility(View.GONE);
			continueButton.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Defaults isPaused to "false".
	 */
	public void setData(String url, String speed, String progress){
			setData(url, speed, progress, "false");
	}
	/**
	 * Writes the progress with a percent sign into the speed text, so "45" shows as "45%".
	 */
	public void setData(String url, String speed, String progress, String isPaused){
			if(hasInited){
				getItemDataMap(url, speed, progress, isPaused);
				speedText.setText(progress+"%");
		}
	}


}
