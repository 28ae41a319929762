/*
 * An activity shows one reading item in a WebView, with a title text above it. When a "url" extra
 * is given, it loads that server-relative path. Otherwise it renders the "contents" extra as
 * inline HTML, or shows the no-data layout when neither is present. onResume and onPause pass the
 * WebView's pause state on through reflection, and onDestroy detaches and destroys the WebView.
 * The back key and the header back button both finish the activity.
 */
package com.lanmevel.sunmobile.practice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import com.lanmevel.sunmobile.comm.MyProgressDialog;

public class TrainingReadXq extends FragmentActivity implements View.OnClickListener,HandMessageFunction.MyFunctionListener {

	Intent intent;
	WebView webView;
	/**
	 * path comes from "url", names is the title when a path is given, and name is the title when
	 * inline contents are shown.
	 */
	String path,contents,names,name;
	Activity activity;
	boolean loadBl;
	TextView tra_read_text;
	RelativeLayout read_nodata;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.training_read_text);
		/**
		 * 将activity加入栈里
		 */
		APP.Add(this);
		loadBl=true;
		activity=this;
		
		intent=this.getIntent();
		path=intent.getStringExtra("url");
		contents=intent.getStringExtra("contents");
		names=intent.getStringExtra("names");
		name=intent.getStringExtra("name");

		findById();
		GameURL.SetTopTitleAndBackName(this, R.id.tra_read_headxq,"initgraltop");

		initView();
	}
	private MyProgressDialog progressDialog = null;
	@Override
	protected void onResume() {
		// The WebView is resumed before super.onResume runs.
		callHiddenWebViewMethod("onResume");
		super.onResume();
	}
	@Override
	protected void onPause() {
	    super.onPause();
	    // When the activity is finishing, an empty FrameLayout replaces the layout, which takes
	    // the WebView out of the view tree before it is paused.
	    if(isFinishing()){
	        setContentView(new FrameLayout(this));
	    }
	    callHiddenWebViewMethod("onPause");
	}
	// 通过反射调用webView的同名方法
	private void callHiddenWebViewMethod(String name){
	    // After onDestroy the field is null, so late lifecycle calls do nothing; a lookup or call
	    // failure is only logged.
	    if( webView!=null){
	        try{
	            // getMethod finds only public methods that take no arguments.
	            Method method=WebView.class.getMethod(name);
	            method.invoke(webView);
	        }catch(NoSuchMethodException e){
	            Log.i("No such method: " + name, e.toString());
	        }catch(IllegalAccessException e){
	                Log.i("Illegal Access: " + name, e.toString());
	         }catch(InvocationTargetException e){
	                Log.d("Invocation Target Exception: " + name, e.toString());
	         }
	    }
	}
	/**
	 * findById
	 */
	public void findById() {
		webView = (WebView) findViewById(R.id.tra_read_webview);
		tra_read_text=(TextView) findViewById(R.id.tra_read_text);
		read_nodata=(RelativeLayout) findViewById(R.id.read_nodata);
	}

	@Override
	protected void onDestroy() {
		// The client is cleared and the field nulled before destroy, so later reflective calls see
		// null and skip the WebView.
		if (webView != null) {
			webView.setWebViewClient(null);
			synchronized (this) {
				final WebView webViewCore = webView;
				webView = null;
				webViewCore.destroy();
			}
		}
		super.onDestroy();
	}
	/**
	 * initView
	 */
	@SuppressLint("NewApi") 
	public void initView() {
		// The "searchBoxJavaBridge_" JavaScript interface is removed before JavaScript is enabled
		// below.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(true);
		webView.getSettings().setUseWideViewPort(false);// 不支持双击缩放
		webView.setHorizontalScrollBarEnabled(false);
		WebSettings ws = webView.getSettings();
		webView.getSettings().setBlockNetworkImage(false);// 是否显示网络图像
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.setSupportZoom(false);// 手势缩放
		webView.setWebViewClient(new WebViewClient());
		ws.setBuiltInZoomControls(false);// 手势放大和缩小和下面两个函数连用
		// This call comes after the false setting above, so built-in zoom controls end up enabled.
		webView.getSettings().setBuiltInZoomControls(true);// 设置界面是否可以缩放// 放大和缩小
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// WebView progress runs 0 to 100, and it is scaled to the activity's 0 to 10000
				// range; for example, 50 becomes 5000.
				TrainingReadXq.this.setProgress(newProgress * 100);
			
			}

		});
		
		// A path takes priority over contents and is prefixed with the server base GameURL.URL.
		if (!StrUtils.isEmpty(path)) {
			webView.loadUrl(GameURL.URL + path);
			tra_read_text.setText(names);
		}else if (!StrUtils.isEmpty(contents)) {
			tra_read_text.setText(name);
			// With a null base URL, relative links inside contents have nothing to resolve
			// against.
			webView.loadDataWithBaseURL(null, contents, "text/html", "utf-8", null);
		}else {
			read_nodata.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 在当前WebView中打开链接
	 */
	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	@Override
	public void onClick(View v) {
		
	}
	// 手机版回退按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		
			// finish is called, and the key still goes to super.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	// 回退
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
	public void BtnOncheckListener(RelativeLayout wushujurelat, ImageView drawable,
			TextView tv_fuzu) {
		
	}
}
