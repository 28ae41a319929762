/*
 * Shows the springboard_listview layout and wires in the shared header through
 * GameURL.SetTopTitleAndBackName and the ll_load area through GameURL.SetHot. As
 * MyFunctionListener it makes the header back button finish the screen.
 */
package com.lanmevel.sunmobile.study;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.util.GameURL;

public class SpringboardFragmenActivity extends FragmentActivity implements HandMessageFunction.MyFunctionListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.springboard_listview);
		GameURL.SetTopTitleAndBackName(this, R.id.rl_zimulun, "rl_zimulun");
		GameURL.SetHot(this,R.id.ll_load,"ll_load");
	}

	@Override
	public void SetBackNameAndTitle(RelativeLayout back) {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat, ImageView drawable, TextView tv_fuzu) {

	}
}
