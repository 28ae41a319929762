/*
 * Sends the user's typed feedback, together with device build strings, as a GET request and closes
 * the screen when the reply carries a description. The keyboard opens on its own shortly after the
 * screen appears.
 */
package com.lanmevel.sunmobile.myself;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 设置的反馈,需要提交url
 */
public class MyFeedback extends FragmentActivity implements Comm.OnDownloadListener {
	EditText edittext;
	RelativeLayout imageView1;
	private RelativeLayout brack;
	private TextView tv_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfeedback);
		APP.Add(this);
		findviews();
	}

	private void findviews() {
		edittext = (EditText) findViewById(R.id.edittext);
		edittext.setFocusable(true);
		edittext.setFocusableInTouchMode(true);
		edittext.requestFocus();
		// Waits 500 ms after focus is requested before asking the input method to show the
		// keyboard. The task runs on the Timer's own thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edittext
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edittext, 0);
			}
		}, 500);
		 brack=(RelativeLayout)findViewById(R.id.brack);
		 brack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_submit=(TextView)findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text made only of whitespace is rejected without sending a request.
				if(StrUtils.isEmpty(edittext.getText().toString().trim())){
					Toast.makeText(MyFeedback.this, "反馈的信息不能为空", 2000).show();
				}else{
					try {
						Comm comm = new Comm(MyFeedback.this);
						comm.setOnDownloadListener(MyFeedback.this);
						// The feedback text and the build strings are URL-encoded as UTF-8; system
						// is always "android".
						String url = GameURL.URL
									+"interfaceapi/feedback/feedback!save.action?token="+GameURL.Token(MyFeedback.this)
									+"&content="+URLEncoder.encode(edittext.getText().toString().trim(), "UTF-8")+"&system=android"
									+"&version="+URLEncoder.encode(android.os.Build.VERSION.SDK, "UTF-8")+"&models="+URLEncoder.encode(android.os.Build.MODEL,"UTF-8")
									+"&brand="+URLEncoder.encode(android.os.Build.VERSION.RELEASE,"UTF-8");
						// Uses request id "feed"; the reply reaches onFinish, which does not look
						// at the id.
						comm.load("feed", url, "", "true",false);
					} catch (Exception e) {
						
					}
				}
			}
		});
	}

	@Override
	public void onFinish(String id) {
		String response = Comm.getJSONObject(id, this);
		try {
			JSONObject jsonObject = new JSONObject(response);
			// The code value is read but not checked; any reply holding codeDesc shows it and
			// closes the screen, while a missing codeDesc throws and keeps it open.
			jsonObject.getInt("code");
			String desc=jsonObject.getString("codeDesc");
			Toast.makeText(this, desc, 2000).show();
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProgress(int id, int percent) {

	}

	/**
	 * Left empty, so a failed submission keeps the screen open with no message.
	 */
	@Override
	public void onError(String id, int errorCode) {

	}

	@Override
	public void onCancel(String id) {

	}

	@Override
	public void onReadCache(String id, String json) {

	}
}
