/*
 * Shows question stems as HTML in a WebView and dismisses the given progress dialog once a page
 * finishes loading. The static setWebView must be called first, because both load methods write
 * into the WebView it stored. That stored view is shared by every instance. Link clicks reload
 * inside the same WebView.
 */
package com.lanmevel.sunmobile.practice;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.lanmevel.sunmobile.entity.QuestionObj;
import com.lanmevel.sunmobile.entity.TrainingObjeSubmit;
import com.lanmevel.sunmobile.util.StrUtils;

import java.util.List;
import com.lanmevel.sunmobile.comm.MyProgressDialog;

/**
 * 题干(HTML)显示在 WebView 里; 页面加载完关闭进度框, 链接在当前 WebView 中打开.
 */
public class MyWebViewClinet extends WebViewClient {
	/**
	 * This field is shared by all instances and holds whichever view was last passed to
	 * setWebView.
	 */
	private static WebView mWebView;
	private MyProgressDialog progressDialog;

	public MyWebViewClinet(MyProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	/**
	 * 记下当前显示题干的 WebView 并设置它.
	 */
	public static void setWebView(WebView webView) {
		mWebView = webView;
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		// The background is transparent so the surrounding layout shows behind the stem.
		mWebView.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * 考试/调查: 显示第 position 题的题干, 没有题干时收起题干区域.
	 */
	public static void webViewLoad(WebView webView, List<QuestionObj> questionList, int position,
			Activity activity, RelativeLayout parent) {
		String texts = questionList.get(position).getTexts();
		// An empty or missing stem hides the whole parent area instead of showing a blank page.
		// position must be a valid index into questionList.
		if (StrUtils.isEmpty(texts)) {
			parent.setVisibility(View.GONE);
			return;
		}
		parent.setVisibility(View.VISIBLE);
		// No base URL is given, so relative paths inside the stem have nothing to resolve against.
		mWebView.loadDataWithBaseURL(null, texts, "text/html", "utf-8", null);
	}

	/**
	 * 练习: 显示这道题的题干.
	 */
	public static void traSetWebView(WebView webView, TrainingObjeSubmit question) {
		String texts = question.getTexts();
		// An empty stem loads an empty page, which clears the previous question's stem.
		mWebView.loadDataWithBaseURL(null, StrUtils.isEmpty(texts) ? "" : texts,
				"text/html", "utf-8", null);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading keeps the navigation inside this WebView instead of handing
		// the link elsewhere.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The dialog is dismissed only while it is still showing, so a second finished page does
		// nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
