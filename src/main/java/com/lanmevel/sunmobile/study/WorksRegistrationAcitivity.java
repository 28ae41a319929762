/*
 * Collects a registration form (name, pharmacy chain, phone, mailing address, province), prefills
 * it from the stored user record returned by GameURL.UserLog and from GameURL.province, validates
 * it on submit and sends it as URL query parameters through Comm. Comm reports back through the
 * OnDownloadListener callbacks, and only onFinish acts on them, handing the response JSON to
 * getJson. When the response code is zero or higher, the returned name, chain and phone plus the
 * typed address are written into the user record array and saved to the "sunUser" preferences as
 * one "~"-joined string, then the screen closes. The back key and the title bar's back area both
 * close it with result code 150.
 */
package com.lanmevel.sunmobile.study;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.util.CheckUtil;
import com.lanmevel.sunmobile.util.GameURL;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 作品报名
 */
public class WorksRegistrationAcitivity extends FragmentActivity implements
		Comm.OnDownloadListener, HandMessageFunction.MyFunctionListener {
	private Activity activity;
	private EditText et_username, et_user_phone, et_user_shop, et_user_sex,
			et_user_sex1;
	private Button bt_submit;
	/**
	 * Form values captured on submit; shop1, address1 and province1 keep the prefilled values and
	 * stay "" when nothing was prefilled.
	 */
	private String Url = "", username = "", phone = "", shop = "", shop1 = "",
			address = "", address1 = "", activityId = "";
	private String province1 = "", province;
	private CheckUtil checkutil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_works_registration);
		this.activity = this;
		// Null if the launching intent has no "activityId" extra.
		activityId = getIntent().getStringExtra("activityId");

		// Binds the views and, through SetValue, prefills them and attaches the submit listener,
		// so it must run after setContentView.
		findViewById();
		GameURL.SetTopTitleAndBackName(this, R.id.rl_registration,
				"rl_registration");
		checkutil = new CheckUtil();
	}

	private void findViewById() {
		et_username = (EditText) findViewById(R.id.username);
		et_user_shop = (EditText) findViewById(R.id.et_user_shop);
		et_user_phone = (EditText) findViewById(R.id.et_user_phone);
		et_user_sex = (EditText) findViewById(R.id.et_user_sex);
		bt_submit = (Button) findViewById(R.id.bt_submit);

		et_user_sex1 = (EditText) findViewById(R.id.et_user_sex1);
		SetValue();
	}

	// 赋值
	private void SetValue() {
		// Index 5 of the user record is the name (getJson writes the returned username there); a
		// saved name is shown and made unfocusable so it cannot be edited, otherwise the field's
		// current text is read.
		if (GameURL.UserLog(activity)[5] == null
				|| ("").equals(GameURL.UserLog(activity)[5])) {
			username = et_username.getText().toString();
		} else {
			et_username.setText(GameURL.UserLog(activity)[5]);
			username = GameURL.UserLog(activity)[5];
			et_username.setFocusable(false);
		}
		// Indices 6, 8 and 9 (phone, chain, address) follow the same pattern but their fields stay
		// editable.
		if (GameURL.UserLog(activity)[6] == null
				|| ("").equals(GameURL.UserLog(activity)[6])) {
			phone = et_user_phone.getText().toString();
		} else {
			et_user_phone.setText(GameURL.UserLog(activity)[6]);
			phone = GameURL.UserLog(activity)[6];
		}
		if (GameURL.UserLog(activity)[8] == null
				|| ("").equals(GameURL.UserLog(activity)[8])) {
			shop = et_user_shop.getText().toString();
		} else {
			shop1 = GameURL.UserLog(activity)[8];
			et_user_shop.setText(shop1);
		}
		if (GameURL.UserLog(activity)[9] == null
				|| ("").equals(GameURL.UserLog(activity)[9])) {
			address = et_user_sex.getText().toString();
		} else {
			address1 = GameURL.UserLog(activity)[9];
			et_user_sex.setText(address1);
		}
		if (GameURL.province == null || ("").equals(GameURL.province)) {
			province = et_user_sex1.getText().toString();
		} else {
			province1 = GameURL.province;
			et_user_sex1.setText(province1);
		}
		bt_submit.setOnClickListener(submitListener);
	}

	private View.OnClickListener submitListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 提交
			case R.id.bt_submit:
				// Only emptiness after trim decides each branch; the nesting order sets which
				// missing field is reported first: chain, then phone, then address, then province.
				if (et_user_shop.getText().toString().trim() != null
						&& !"".equals(et_user_shop.getText().toString().trim())) {
					if (et_user_phone.getText().toString().trim() != null
							&& !""
									.equals(et_user_phone.getText().toString()
											.trim())) {
						if (et_user_sex.getText().toString().trim() != null
								&& !""
										.equals(et_user_sex.getText()
												.toString().trim())) {
							if (et_user_sex1.getText().toString().trim() != null
									&& !""
											.equals(et_user_sex1.getText()
													.toString().trim())) {

								// The name is captured here without an emptiness check, so an
								// empty name passes on to the length test.
								shop = et_user_shop.getText().toString().trim();
								phone = et_user_phone.getText().toString()
										.trim();
								username = et_username.getText().toString()
										.trim();
								address = et_user_sex.getText().toString()
										.trim();
								province = et_user_sex1.getText().toString()
										.trim();

								if (!CheckUtil.checkMobileNO(et_user_phone
										.getText().toString().trim())) {
									Toast.makeText(activity, "请输入正确的手机号码!",
											2000).show();
								} else {
									if (username.length() > 20) {
										Toast.makeText(activity,
												"姓名!请在有效的20字以内输入!", 2000).show();
									} else {
										// With no prefilled chain, shop1 is "", so the second test
										// is 0 minus a non-negative length and never fires; a
										// 51-character chain name is rejected by the first test.
										if (shop.length() > 50
												|| shop1.length() - shop.length() > 50) {
											Toast.makeText(activity,
													"药店名!请在有效的50字以内输入!", 2000)
													.show();
										} else {
											if (address.length() > 50
													|| address1.length()
															- address.length() > 50) {
												Toast.makeText(activity,
														"邮寄地址!请在有效的50字以内输入!",
														2000).show();
											} else {
												// province1 is the prefilled GameURL.province, "" when
												// there was none.
												if (province.length() > 20
														|| province1.length()
																- province
																		.length() > 20) {
													Toast.makeText(activity,
															"省份!请在有效的20字以内输入!",
															2000).show();
												} else {
													// 提交
													Comm comm = new Comm(
															activity);
													comm.setOnDownloadListener(WorksRegistrationAcitivity.this);
													// Every free-text value goes through encodeParam;
													// the token, user id and Data.PROJECTID are appended
													// as they are, and the activityId parameter takes
													// Data.PROJECTID rather than the intent extra.
													Url = GameURL.URL
															+ "interfaceapi/actdetail/deatil!signUser.action?token="
															+ GameURL
																	.Token(activity)
															+ "&user_id="
															+ GameURL
																	.UserLog(activity)[0]
															+ "&username="
															+ encodeParam(username)
															+ "&chain_name="
															+ encodeParam(shop)
															+ "&mobilePhone="
															+ encodeParam(phone)
															+ "&activityId="
															+ Data.PROJECTID
															+ "&deliver_address="
															+ encodeParam(address)
															+ "&province="
															+ encodeParam(province);
													// "LOADINFO" is the request id that Comm later
													// passes to onFinish, where it is used to fetch the
													// response.
													comm.load("LOADINFO", Url,
															"", "true", true);
												}

											}
										}
									}
								}

							} else {
								Toast.makeText(activity, "请输入你的省份!", 2000)
										.show();
							}
						} else {
							Toast.makeText(activity, "请输入你的邮寄地址!", 2000).show();
						}

					} else {
						Toast.makeText(activity, "请输入你的手机号码!", 2000).show();
					}

				} else {
					Toast.makeText(activity, "请输入你的连锁药店名!", 2000).show();
				}

				break;
			}
		}

	};

	/**
	 * Percent-encodes a value as UTF-8, e.g. "a b&c" becomes "a+b%26c"; UTF-8 is always supported
	 * on Java, so the wrapped exception is not expected in practice.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onReadCache(String id, String json) {
	}

	@Override
	public void onFinish(String id) {
		// Looks up the response stored under the request id and parses it.
		String json = Comm.getJSONObject(id, activity);
		getJson(json);
	}

	private void getJson(String json) {// 解析

		try {
			JSONObject jo = new JSONObject(json);
			// A missing "code", "codeDesc" or success field throws JSONException, which is only
			// printed, so the screen stays open with no toast.
			int code = jo.getInt("code");
			String msg = jo.getString("codeDesc");
			if (code >= 0) {

				String chain_name = jo.getString("chain_name");
				String mobilePhone = jo.getString("mobilePhone");
				String user_name = jo.getString("username");

				// The address comes from the submitted field, not from the response.
				String UserValue[] = GameURL.UserLog(this);
				UserValue[5] = user_name;
				UserValue[8] = chain_name;
				UserValue[9] = address;
				UserValue[6] = mobilePhone;

				// NAME and PASSWORD are rewritten from indices 1 and 2 unchanged, keeping them in
				// step with the joined record.
				SharedPreferences sh = getSharedPreferences("sunUser",
						Context.MODE_APPEND);
				SharedPreferences.Editor editor = sh.edit();
				editor.putString("NAME", UserValue[1]);
				editor.putString("PASSWORD", UserValue[2]);
				// Joins indices 0 through 10, so the user record array must hold at least 11
				// entries or this throws ArrayIndexOutOfBoundsException.
				editor.putString("sun", UserValue[0] + "~" + UserValue[1] + "~"
						+ UserValue[2] + "~" + UserValue[3] + "~"
						+ UserValue[4] + "~" + UserValue[5] + "~"
						+ UserValue[6] + "~" + UserValue[7] + "~"
						+ UserValue[8] + "~" + UserValue[9] + "~"
						+ UserValue[10]);
				editor.commit();

				Toast.makeText(activity, msg, 2000).show();
				finish();
			} else {
				// A negative code shows the server's message and leaves the form open for
				// correction.
				Toast.makeText(activity, msg, 2000).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String id, int errorCode) {
	}

	@Override
	public void onProgress(int id, int progress) {
	}

	@Override
	public void onCancel(String id) {
	}

	@Override
	public void SetBackNameAndTitle(RelativeLayout back) {
		// Tapping the title bar's back area reports result 150 to the caller before closing.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				setResult(150, intent);
				WorksRegistrationAcitivity.this.finish();
			}
		});
	}

	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat,
			ImageView drawable, TextView tv_fuzu) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key also reports 150, then still passes the event to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			setResult(150, intent);
			WorksRegistrationAcitivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
