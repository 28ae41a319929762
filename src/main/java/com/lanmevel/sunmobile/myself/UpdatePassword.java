package com.lanmevel.sunmobile.myself;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.LoginActivity;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class UpdatePassword extends FragmentActivity implements Comm.OnDownloadListener, View.OnFocusChangeListener, View.OnClickListener, HandMessageFunction.MyFunctionListener {
	private EditText edt_old;
	private ImageView iv_old_yan;
	private TextView tv_old_xia;
	private EditText edt_new;
	private ImageView iv_new_yan;
	private TextView tv_new_xia;
	private EditText edt_renew;
	private ImageView iv_renew_yan;
	private TextView tv_renew_xia;
	private boolean isOldHidden = false;
	private boolean isNewHidden = false;
	private boolean isRenewHiden = false;

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatepassword);
		APP.Add(this);
		findviews();
		GameURL.SetTopTitleAndBackName(this, R.id.updatepasswords,
				"updatepasswords");

		findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StrUtils.isEmpty(edt_old.getText().toString().trim())
						&& !StrUtils.isEmpty(edt_new.getText().toString().trim())
						&& !StrUtils.isEmpty(edt_renew.getText().toString().trim())) {
					try {
						if (edt_new.getText().toString().trim().equals(edt_renew.getText().toString().trim())) {
							Comm c = new Comm(UpdatePassword.this);
							c.setOnDownloadListener(UpdatePassword.this);
							String URL = GameURL.URL
									+ "interfaceapi/user/user!updPassword.action";
							String post = "token=" + GameURL.Token(UpdatePassword.this) + "&oldPassword="
									+ URLEncoder.encode(edt_old.getText().toString(), "UTF-8") +"&newPassword="
									+ URLEncoder.encode(edt_new.getText().toString(), "UTF-8");
							c.load("", URL, post, "true", false);
						} else {
							edt_new.setText("");
							edt_renew.setText("");
							Toast.makeText(UpdatePassword.this, "2次密码不一样，请重新输入", 2000).show();
						}
					} catch (Exception e) {
						 e.printStackTrace();
					}
				} else {
					Toast.makeText(UpdatePassword.this, "密码不能为空", 2000).show();
				}
			}
		});

	}

	private void findviews() {
		edt_old = (EditText) findViewById(R.id.edt_old);
		iv_old_yan = (ImageView) findViewById(R.id.iv_old_yan);
		tv_old_xia = (TextView) findViewById(R.id.tv_old_xia);
		edt_new = (EditText) findViewById(R.id.edt_new);
		iv_new_yan = (ImageView) findViewById(R.id.iv_new_yan);
		tv_new_xia = (TextView) findViewById(R.id.tv_new_xia);
		edt_renew = (EditText) findViewById(R.id.edt_renew);
		iv_renew_yan = (ImageView) findViewById(R.id.iv_renew_yan);
		tv_renew_xia = (TextView) findViewById(R.id.tv_renew_xia);
		edt_old.setFocusable(true);
		edt_old.setFocusableInTouchMode(true);
		edt_old.requestFocus();
		Timer timer = new Timer();  
		timer.schedule(new TimerTask() {  
		    public void run() {  
		        InputMethodManager inputManager =  
		            (InputMethodManager)edt_old.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		        inputManager.showSoftInput(edt_old, 0);  
		    }  
		},   
		500);  
		edt_old.setOnFocusChangeListener(this);
		edt_new.setOnFocusChangeListener(this);
		edt_renew.setOnFocusChangeListener(this);
		iv_old_yan.setOnClickListener(this);
		iv_new_yan.setOnClickListener(this);
		iv_renew_yan.setOnClickListener(this);

	}

	@Override
	public void onFinish(String id) {
		String str = Comm.getJSONObject(id, this);
		try {
			JSONObject j = new JSONObject(str);
			int code = j.getInt("code");
			String desc = j.getString("codeDesc");
			Toast.makeText(UpdatePassword.this, desc, 2000).show();
			if (code >= 0) {
				SharedPreferences sh = getSharedPreferences("sunUser",
						Context.MODE_APPEND);
				sh.edit().clear().commit();
				finish();
				Intent i = new Intent(UpdatePassword.this, LoginActivity.class);
				startActivity(i);
			} else if (code == -1) {
				edt_old.setText("");
				edt_new.setText("");
				edt_renew.setText("");
			}
		} catch (Exception e) {
			 e.printStackTrace();
		}

	}

	@Override
	public void onProgress(int id, int percent) {

	}

	@Override
	public void onCancel(String id) {

	}

	@Override
	public void onError(String id, int errorCode) {

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			tv_old_xia.setBackgroundResource(R.drawable.xiahuaxian);
			tv_new_xia.setBackgroundResource(R.drawable.xiahuaxian);
			tv_renew_xia.setBackgroundResource(R.drawable.xiahuaxian);
			switch (v.getId()) {
			case R.id.edt_old:
				tv_old_xia.setBackgroundResource(R.drawable.xiahuaxian_s);
				break;
			case R.id.edt_new:
				tv_new_xia.setBackgroundResource(R.drawable.xiahuaxian_s);
				break;
			case R.id.edt_renew:
				tv_renew_xia.setBackgroundResource(R.drawable.xiahuaxian_s);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_old_yan: // 旧密码眼睛
			if (isOldHidden) {
				iv_old_yan.setBackgroundResource(R.drawable.yan);
				edt_old.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				iv_old_yan.setBackgroundResource(R.drawable.yan_s);
				edt_old.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			isOldHidden = isOldHidden ? false : true;

			break;
		case R.id.iv_new_yan: // 新密码眼睛
			if (isNewHidden) {
				iv_new_yan.setBackgroundResource(R.drawable.yan);
				edt_new.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				iv_new_yan.setBackgroundResource(R.drawable.yan_s);
				edt_new.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			isNewHidden = isNewHidden ? false : true;
			break;
		case R.id.iv_renew_yan: // 重复密码眼睛
			if (isRenewHiden) {
				iv_renew_yan.setBackgroundResource(R.drawable.yan);
				edt_renew.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				iv_renew_yan.setBackgroundResource(R.drawable.yan_s);
				edt_renew.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			isRenewHiden = isRenewHiden ? false : true;
			break;
		}
	}

	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat,
			ImageView drawable, TextView tv_fuzu) {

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
}
