/*
 * A screen that asks the server to recover a password for a user name and email address. The
 * button handler checks both fields, checks the email format, and then sends a request through
 * Comm with this activity as listener. The server's reply arrives in onFinish under the request id
 * "retrievepassword". Its codeDesc is shown as a toast, and the screen closes when the code is
 * non-negative. The other download callbacks do nothing.
 */
package com.lanmevel.sunmobile;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 忘记密码
 * 
 */
public class RetrievePassword extends FragmentActivity implements 
Comm.OnDownloadListener, HandMessageFunction.MyFunctionListener{

	Button ok;
	EditText userlogin, passwordand;
	RelativeLayout brack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrievepassword);
		APP.Add(this);
		findviews();
		GameURL.SetTopTitleAndBackName(RetrievePassword.this,
				R.id.retrievepass, "retrievepass");
	}

	private void findviews() {
		ok = (Button) findViewById(R.id.ok);
		userlogin = (EditText) findViewById(R.id.userlogin);
		passwordand = (EditText) findViewById(R.id.emailpassword);
		brack = (RelativeLayout) findViewById(R.id.brack);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order: user name, then email, then email format. The first one
				// that fails shows a toast and sends no request.
				if (StrUtils.isEmpty(userlogin.getText().toString().trim())) {
					Toast.makeText(RetrievePassword.this, "用户名不能为空", 2000)
							.show();
				} else if (StrUtils.isEmpty(passwordand.getText().toString()
						.trim())) {
					Toast.makeText(RetrievePassword.this, "邮箱不能为空", 2000)
							.show();
				} else {
					if (StrUtils.isEmail(passwordand.getText().toString()
							.trim())) {
						try {
							// Both values are trimmed and URL-encoded as UTF-8, so a name such as
							// "a b" goes out as "a+b".
							String url = GameURL.URL + "interfaceapi/user/user!retrievePassword.action?type=android&userName="
									+ URLEncoder.encode(userlogin.getText().toString().trim(), "UTF-8")
									+ "&email=" + URLEncoder.encode(passwordand.getText().toString().trim(), "UTF-8");
							Comm c = new Comm(RetrievePassword.this);
							c.setOnDownloadListener(RetrievePassword.this);
							// The id "retrievepassword" is what onFinish later receives and passes
							// to Comm.getJSONObject to read the response.
							c.load("retrievepassword", url, "", "true", false);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} else {
						Toast.makeText(RetrievePassword.this, "邮箱格式不正确", 2000)
								.show();
					}
				}
			}
		});
	}

	@Override
	public void onFinish(String id) {
		// A missing or malformed response makes the JSONObject constructor throw; the exception is
		// caught and logged, and no toast appears.
		String str = Comm.getJSONObject(id, RetrievePassword.this);
		try {
			JSONObject jo = new JSONObject(str);
			Toast.makeText(RetrievePassword.this, jo.getString("codeDesc"), 2000).show();
			// The server's message is always shown, but only a code of zero or more closes the
			// screen; a negative code leaves the fields in place for correction.
			if (jo.getInt("code") >= 0) {
				finish();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onProgress(int id, int percent) {

	}

	@Override
	public void onError(String id, int errorCode) {

	}

	@Override
	public void onCancel(String id) {

	}

	@Override
	public void onReadCache(String id, String json) {

	}

	@Override
	public void SetBackNameAndTitle( RelativeLayout back) {
		// The back layout handed to this callback closes the activity when tapped.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat, ImageView drawable, TextView tv_fuzu) {
		
	}
}
