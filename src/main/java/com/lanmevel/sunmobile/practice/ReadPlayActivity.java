/*
 * Opens the page at the launching intent's "url" in a WebView. JavaScript, wide viewport and pinch
 * zoom with built-in controls are on, and the page starts at 25% scale. Load progress is forwarded
 * to the window's progress indicator.
 */
package com.lanmevel.sunmobile.practice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;

/**
 * 阅读
 */
public class ReadPlayActivity extends Activity {
	WebView webView;

	Intent intent;
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_play);
		APP.Add(this);

		webView = (WebView) findViewById(R.id.read_play_web);

		intent = getIntent();
		url = intent.getStringExtra("url");

		// Runs after the WebView lookup and the url read, because initView uses both.
		initView();
	}

	public void initView() {
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();
		webView.getSettings().setJavaScriptEnabled(true);// 支持JS
		webSettings.setUseWideViewPort(true);

		webSettings.setSupportZoom(true); // 支持变形功能
		webView.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮

		webView.getSettings().setBuiltInZoomControls(true);
		// Starts at 25% so a wide page fits the screen before the user zooms in.
		webView.setInitialScale(25);// 为25%，最小缩放等级
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		final Activity activity = this;

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// WebView reports 0 to 100 but the window progress runs 0 to 10000, so 50 becomes
				// 5000.
				activity.setProgress(newProgress * 100);
			}

		});
		// 设置H5网页内容
		webView.loadUrl(url);
	}
}
