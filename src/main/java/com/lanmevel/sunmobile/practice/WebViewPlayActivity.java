/*
 * Reads url and type from the launching Intent, configures the WebView for that type in initView,
 * and then loads the content. The lifecycle callbacks forward resume, pause and destroy to the
 * WebView. Back presses walk the WebView's history before leaving the activity.
 */
package com.lanmevel.sunmobile.practice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.util.GameURL;

/**
 * 网页播放：课件（SCORM、随时测试）、图文和阅读内容。
 * type：A 课件包，按整页缩放显示；B/E 普通网页；C 时 url 里是 HTML 内容本身；不传按普通网页。
 * 不带协议头的地址是服务器上的相对路径，前面补 GameURL.URL。
 */
public class WebViewPlayActivity extends Activity {
	WebView webView;
	Intent intent;
	String url;
	String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_play);
		APP.Add(this);

		webView = (WebView) findViewById(R.id.web_play);

		intent = getIntent();
		url = intent.getStringExtra("url");
		type = intent.getStringExtra("type");

		// initView reads webView, url and type, so it runs only after all three are set.
		initView();
	}

	public void initView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 支持JS
		// Enables localStorage and sessionStorage for the loaded pages.
		webSettings.setDomStorageEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		if ("A".equals(type)) {
			// 课件页面按桌面宽度制作，整页缩小显示，可放大
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(true);
		}
		final Activity activity = this;
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Activity progress runs from 0 to 10000, so the WebView's 0–100 is multiplied by
				// 100; for example, 42 becomes 4200.
				activity.setProgress(newProgress * 100);
			}
		});
		// 页面内的跳转留在本页打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// Without a url the WebView stays configured but empty.
		if (url == null) {
			return;
		}
		if ("C".equals(type)) {
			// Here url holds HTML text. GameURL.URL as the base lets relative images and links
			// inside it resolve against the server.
			webView.loadDataWithBaseURL(GameURL.URL, url, "text/html", "utf-8", null);
		} else if (url.startsWith("http://") || url.startsWith("https://")) {
			webView.loadUrl(url);
		} else {
			// No separator is inserted, so a path such as "file/a.html" is appended directly to
			// GameURL.URL. Either the prefix or the path must therefore carry the slash.
			webView.loadUrl(GameURL.URL + url);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onPause() {
		// The WebView is paused before the activity's own handling and resumed after it.
		webView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The WebView must not be used after this point.
		webView.destroy();
		super.onDestroy();
	}

	// 返回键先在网页里后退，退到第一页再关闭
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
