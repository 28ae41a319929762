/*
 * Shows the app's about screen: it registers with APP, wires the shared title bar through GameURL,
 * and writes the installed version name into the about TextView. The back button set up in
 * SetBackNameAndTitle just finishes the activity.
 */
package com.lanmevel.sunmobile.myself;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.util.GameURL;

/**
 * 关于：应用介绍和当前版本号
 */
public class AboutActivity extends FragmentActivity implements HandMessageFunction.MyFunctionListener {
	TextView about;//版本号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutactivity);
		APP.Add(this);
		GameURL.SetTopTitleAndBackName(this, R.id.about_relat, "about_relat");
		about = (TextView) findViewById(R.id.about);
		// Starts empty so that if the package lookup fails, the label reads only the prefix with
		// no version after it.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		about.setText("当前版本：" + version);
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
