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
import com.lanmevel.sunmobile.util.CheckUtil;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 注册
 * 
 */
public class UserRegister extends FragmentActivity implements
		Comm.OnDownloadListener, HandMessageFunction.MyFunctionListener {

	Button bt_submit;
	EditText userpasswords, userpwssword, email, username;
	RelativeLayout brack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userregister);
		APP.Add(this);
		findviews();
		GameURL.SetTopTitleAndBackName(UserRegister.this, R.id.retrieveuser,
				"retrieveuser");
	}

	private void findviews() {
		bt_submit = (Button) findViewById(R.id.bt_submit);
		userpasswords = (EditText) findViewById(R.id.userpasswords);
		userpwssword = (EditText) findViewById(R.id.userpwssword);
		email = (EditText) findViewById(R.id.email);
		username = (EditText) findViewById(R.id.username);
		brack = (RelativeLayout) findViewById(R.id.brack);
		bt_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StrUtils.isEmpty(username.getText().toString().trim())) {
					Toast.makeText(UserRegister.this, "手机号不能为空", 2000).show();
				} else if (StrUtils
						.isEmpty(email.getText().toString().trim())) {
					Toast.makeText(UserRegister.this, "省份不能为空", 2000).show();
				} else if (StrUtils.isEmpty(userpwssword.getText().toString()
						.trim())) {
					Toast.makeText(UserRegister.this, "密码不能为空", 2000).show();
				} else {
					if (userpwssword.getText().toString().trim().length() < 3
							|| userpwssword.getText().toString().trim()
									.length() >= 20) {
						Toast.makeText(UserRegister.this, "密码长度在3-20之间", 2000)
								.show();
					} else {
						if (userpwssword.getText().toString().trim()
								.equals(userpasswords.getText().toString()
										.trim())) {
								if(!CheckUtil.checkMobileNO(username.getText().toString().trim())){
									Toast.makeText(UserRegister.this, "请输入正确的手机号码!", 2000).show();
								}else{
									try {
										GameURL.province =email.getText().toString().trim();
									String   url = GameURL.URL+"interfaceapi/user/user!saveRegister.action?type=android&province="
												+URLEncoder.encode(email.getText().toString(), "UTF-8")
												+"&employeenumber=" + 
												URLEncoder.encode(username.getText().toString().trim());
									String post = "password=" +
												URLEncoder.encode(userpwssword.getText().toString().trim());
										
										Comm c=new Comm(UserRegister.this);
										c.setOnDownloadListener(UserRegister.this);
										c.load("userregister", url, post, "true",false);
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
						}else{
							Toast.makeText(UserRegister.this, "2次输入的密码不一致", 2000)
									.show();
						}
					}
				}

			}

		});
	}

	@Override
	public void onFinish(String id) {
		String str= Comm.getJSONObject(id, UserRegister.this);
		try {
			JSONObject jo=new JSONObject(str);
			int code=jo.getInt("code");
			if(code>=0){
				Toast.makeText(UserRegister.this, jo.getString("codeDesc"), 2000).show();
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
	public void SetBackNameAndTitle(RelativeLayout back) {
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
