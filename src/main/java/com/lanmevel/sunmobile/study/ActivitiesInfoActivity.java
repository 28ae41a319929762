/*
 * Shows one activity's web page and offers three follow-ups: sign-up, works upload and works
 * showcase. findViewById loads the page and wires the three buttons to one listener, which sets
 * the shared header strings and starts the matching screen. Sign-up and upload are started for a
 * result, and onActivityResult reloads the page when either may have changed it; the header's back
 * layout just finishes.
 */
package com.lanmevel.sunmobile.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.util.GameURL;

/**
 * 活动详情: shows the activity page named by the extra "URL" and leads to the sign-up, the works
 * upload and the works showcase of that activity. The activity id is already in Data.PROJECTID,
 * set by whoever opened this screen.
 */
public class ActivitiesInfoActivity extends FragmentActivity implements HandMessageFunction.MyFunctionListener {
	private WebView webView;
	private TextView tv_WorksUpload12, tv_WorksUpload, tv_WorksShow;
	// 报名 returns 150, 上传作品 returns 100
	private static final int REGISTRATION = 150, UPLOAD = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitiesinfo);
		APP.Add(this);
		GameURL.SetTopTitleAndBackName(this, R.id.rl_huodong, "rl_huodong");
		findViewById();
	}

	private void findViewById() {
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		// Links may be relative to the portal, like the banner images.
		String url = getIntent().getStringExtra("URL");
		// A relative value such as "a/b.html" becomes GameURL.URL + "a/b.html"; anything starting
		// with http is used as given.
		if (!url.startsWith("http")) {
			url = GameURL.URL + url;
		}
		webView.loadUrl(url);

		tv_WorksUpload12 = (TextView) findViewById(R.id.tv_WorksUpload12);// 报名
		tv_WorksUpload = (TextView) findViewById(R.id.tv_WorksUpload);// 上传作品
		tv_WorksShow = (TextView) findViewById(R.id.tv_WorksShow);// 作品展示
		tv_WorksUpload12.setOnClickListener(onClickListener);
		tv_WorksUpload.setOnClickListener(onClickListener);
		tv_WorksShow.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// All three targets come back to this screen, so the back label is set once before the
			// branch.
			GameURL.BackName = "活动详情";
			if (v.getId() == R.id.tv_WorksUpload12) {
				GameURL.Title = "活动报名";
				Intent intent = new Intent(ActivitiesInfoActivity.this, WorksRegistrationAcitivity.class);
				// Passed as a String; Data.PROJECTID still holds the id set by whoever opened this
				// screen.
				intent.putExtra("activityId", Data.PROJECTID + "");
				startActivityForResult(intent, REGISTRATION);
			} else if (v.getId() == R.id.tv_WorksUpload) {
				GameURL.Title = "上传作品";
				Intent intent = new Intent(ActivitiesInfoActivity.this, WorksUploadAcitivity.class);
				startActivityForResult(intent, UPLOAD);
			} else if (v.getId() == R.id.tv_WorksShow) {
				GameURL.Title = "作品展示";
				Intent intent = new Intent(ActivitiesInfoActivity.this, WorksShowActivity.class);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A sign-up or an upload changes what the activity page shows (sign-ups, works).
		if (requestCode == REGISTRATION || (requestCode == UPLOAD && resultCode == UPLOAD)) {
			webView.reload();
		}
	}

	@Override
	public void SetBackNameAndTitle(RelativeLayout back) {
		// Header back just closes this screen; no result is set.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat,
			ImageView imageView1, TextView tv_fuzu) {
	}
}
