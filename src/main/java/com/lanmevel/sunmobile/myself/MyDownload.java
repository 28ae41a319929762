/*
 * Holds two download tabs in a ViewPager fed by DowFragmentPagerAdapter: downloaded at index 0 and
 * downloading at index 1. Tapping a tab label moves the pager, and every page change recolours the
 * labels and asks the adapter to refresh both pages.
 */
package com.lanmevel.sunmobile.myself;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.myself.adapter.DowFragmentPagerAdapter;
import com.lanmevel.sunmobile.util.GameURL;

/**
 * 下载列表：第0页已下载(YESDownlod)，第1页下载中(NODownlod)
 */
public class MyDownload extends FragmentActivity implements HandMessageFunction.MyFunctionListener {
	ViewPager mViewPager;
	TextView textView1, textView2;//已下载，下载中
	DowFragmentPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydownload);
		APP.Add(this);
		GameURL.SetTopTitleAndBackName(this, R.id.relat, "relat");
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		// The fragments are managed by the support FragmentManager, so pages are rebuilt by the
		// adapter when notifyDataSetChanged is called.
		adapter = new DowFragmentPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		textView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tab indices follow the pager: 0 is downloaded, 1 is downloading.
				mViewPager.setCurrentItem(0);
			}
		});
		textView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1);
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swipes and label taps both end here, so the label colours always match the shown
				// page.
				selectTab(position);
				// 两页都按数据库重新加载，下载中完成的资源切换后即出现在已下载里
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// onPageSelected does not fire for the starting page, so the first tab is coloured here.
		selectTab(0);
	}

	private void selectTab(int position) {
		// The selected tab gets the accent colour and the other gets dark grey; for position 1,
		// textView1 is grey and textView2 is the accent colour.
		textView1.setTextColor(Color.parseColor(position == 0 ? "#41c9ae" : "#333333"));
		textView2.setTextColor(Color.parseColor(position == 1 ? "#41c9ae" : "#333333"));
	}

	@Override
	public void SetBackNameAndTitle(RelativeLayout back) {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat, ImageView imageView1, TextView tv_fuzu) {

	}
}
