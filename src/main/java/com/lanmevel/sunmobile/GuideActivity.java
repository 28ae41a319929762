/*
 * Shows three inflated guide pages in a ViewPager. The button on the last page stores that the
 * guide was seen. It then opens the main or login screen depending on the saved login, and closes
 * the guide.
 */
package com.lanmevel.sunmobile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lanmevel.sunmobile.util.GameURL;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次安装后的引导页: 左右滑动三页, 最后一页点"开始体验"进入应用.
 */
public class GuideActivity extends Activity {
	/**
	 * This is the preference file in which goHome stores isFirstIn as false.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private ViewPager viewpager;
	private List<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);
		LayoutInflater inflater = LayoutInflater.from(this);
		views.add(inflater.inflate(R.layout.what_new_one, null));
		views.add(inflater.inflate(R.layout.what_new_two, null));
		View last = inflater.inflate(R.layout.what_new_three, null);
		views.add(last);
		last.findViewById(R.id.iv_start_weibo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setAdapter(new GuidePagerAdapter());
	}

	/**
	 * 记下引导已看过, 然后和欢迎页一样: 已登录进主页, 否则进登录页.
	 */
	private void goHome() {
		SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isFirstIn", false);
		// commit writes synchronously, so the flag is saved before the next screen starts.
		editor.commit();
		Intent intent;
		// A saved login counts as present when UserLog returns more than one element.
		if (GameURL.UserLog(this).length > 1) {
			intent = new Intent(GuideActivity.this, MainActivity.class);
		} else {
			intent = new Intent(GuideActivity.this, LoginActivity.class);
		}
		startActivity(intent);
		// Finishing takes the guide off the back stack, so Back from the next screen does not
		// return here.
		finish();
	}

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key that instantiateItem returns is the page view itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same three views are added and removed rather than inflated again. A view can
			// sit in only one parent, and destroyItem keeps that true by removing it.
			container.addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}
	}
}
