package com.lanmevel.sunmobile;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.download.FileDownloader;
import com.lanmevel.sunmobile.entity.ProjectList;
import com.lanmevel.sunmobile.entity.User;
import com.lanmevel.sunmobile.util.AbFileUtil;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONObject;

//登陆页
public class LoginActivity extends Activity implements Comm.OnDownloadListener {

	EditText username, password;
	RelativeLayout  registerbutton;
	Button loginButton;
	private TextView notpassword;
	User user = null;
	public static final String SETTING_INFOS = "SETTINGInfos";
	public static final String PASSWORD = "PASSWORD";
	public static final String NAME = "NAME";
	ProjectList plist;
	Context context;
	List<User> uList;//用户对象集合
	List<ProjectList> lists;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		APP.Add(this);
		init();
		//判断是否为token失效跳转过来的
		if(!StrUtils.isEmpty(getIntent().getStringExtra("token"))){
			Toast.makeText(LoginActivity.this, getIntent().getStringExtra("codeDesc"), 2000).show();
		}

		// 判断是否登录
		if(GameURL.UserLog(LoginActivity.this).length > 1){
			Intent i =new Intent(LoginActivity.this, MainActivity.class);
			startActivity(i);
			finish();
		}

	}

	private void init() {
		
		registerbutton = (RelativeLayout) findViewById(R.id.registerbuttonss);
		registerbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,UserRegister.class);
				GameURL.BackName = "登陆";
				GameURL.Title = "注册";
				startActivity(intent);
			}
		});
		notpassword = (TextView) findViewById(R.id.notpassword);
		notpassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		notpassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,RetrievePassword.class);
				GameURL.BackName = "登陆";
				GameURL.Title = "找回密码";
				startActivity(intent);
				
			}
		});
		loginButton = (Button) findViewById(R.id.loginButton);
		loginButton.setOnClickListener(new mOnClickListener());
		username = (EditText) findViewById(R.id.username);
		
		password = (EditText) findViewById(R.id.password);

	}

	private class mOnClickListener implements View.OnClickListener {
		
		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.CUPCAKE)
		@Override
		public void onClick(View v) {

			String url = null;
			try {
				String identification = Settings.Secure.getString(getBaseContext()
						.getContentResolver(), Settings.Secure.ANDROID_ID);
				//版本
				String system = android.os.Build.VERSION.RELEASE;
				//型号
				String models = android.os.Build.MODEL;
				//品牌
				String brand = android.os.Build.BRAND;
				//版本号
				String version = android.os.Build.DISPLAY;
				String employeenumber = username.getText().toString().trim();

				String password1 = password.getText().toString().trim();

				password1 = getMD5Str(password1);
				if(username.getText().toString().trim().equals("")
						|| password.getText().toString().trim().equals("")){
					Toast.makeText(LoginActivity.this, "用户名或密码不能为空", 2000).show();
					
				}else {
					url = GameURL.URL + "interfaceapi/user/user!login.action?"
							+ "identification="
							+ URLEncoder.encode(identification, "UTF-8")
							+ "&system="
							+ URLEncoder.encode(system, "UTF-8")
							+ "&version="
							+ URLEncoder.encode(version, "UTF-8")
							+ "&models="
							+ URLEncoder.encode(models, "UTF-8")
							+ "&brand="
							+ URLEncoder.encode(brand, "UTF-8")
							+ "&userName="
							+ URLEncoder.encode(employeenumber, "UTF-8");
					// 密码放在POST正文里，不进地址
					String post = "userPwd=" + URLEncoder.encode(password1, "UTF-8");
					// 实例化一个Comm类
					Comm comm = new Comm(LoginActivity.this);
					// 设置下载管理器监听
					comm.setOnDownloadListener(LoginActivity.this);
					// 启动下载管理器
					comm.load("login", url, post, "true",false);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onProgress(int id, int progress) {
		
	}

	@Override
	public void onFinish(String id) {
		String string = Comm.getJSONObject(id, this);
		if (!StrUtils.isEmpty(string)) {
			try {
				JSONObject j = new JSONObject(string);
				int code = j.getInt("code");
				if (code >= 0) {

					String destroyind = j.getString("destroyind");
					// 判断是否为0，注销了就弹出框
					if ("0".equals(destroyind)) {
						// 获取token
							String token = j.getString("token");
						// 获取用户
						String service = j.getString("service");
						int deviceStatus = j.getInt("deviceStatus");
						String users = j.getString("user");
						JSONObject ua = new JSONObject(users);
						user = new User();

						user.setId(ua.getInt("id"));
						user.setImg(ua.getString("img"));
						user.setSex(ua.getString("sex"));
						user.setLoginName(ua.getString("loginName"));
						user.setName(ua.getString("name"));
						user.setPhone(ua.getString("phone"));
						user.setChain_name(ua.getString("chain_name"));
						user.setDeliver_address(ua.getString("deliver_address"));
						String nickName=ua.getString("nickName");
						if (StrUtils.isEmpty(nickName)) {
							nickName=" ";
						}
						user.setNickName(nickName);
						user.setDepartment(ua.getString("department"));

						// 获取项目list
						String list = j.getString("projectList");
						SharedPreferences sunlist = getSharedPreferences("sunlist", Context.MODE_APPEND);
						SharedPreferences.Editor editor1 = sunlist.edit();
						editor1.putString("sunlists", list);
						// 提交数据存入到xml文件中
						editor1.commit();

						// 登陆成功后就保存token
						SharedPreferences tokens = getSharedPreferences("tokens", Context.MODE_APPEND);
						SharedPreferences.Editor editor = tokens.edit();
						editor.putString("token1", token);
						// 提交数据存入到xml文件中
						editor.commit();
						// 保存用户登陆信息
					   
						SharedPreferences perferences =getSharedPreferences("sunUser", Context.MODE_APPEND);
						SharedPreferences.Editor sun = perferences.edit();
						// 保存用户名到xml中
						
						sun.putString(NAME, username.getText().toString());
						// 密码不保存到xml中，下面sun中的密码位也留空
						sun.putString(PASSWORD, "");
						//保存用户数据
						sun.putString("sun",user.getId()+ "~"
								+ username.getText().toString() + "~"
								+ "~"
								+ user.getDepartment() + "~" + user.getImg()
								+ "~" + user.getName() + "~"
								+ user.getPhone() + "~" + user.getSex() + "~"
								+ user.getChain_name() + "~" + user.getDeliver_address() + "~" + user.getNickName());
						sun.commit();
						Intent i = new Intent(LoginActivity.this,
								MainActivity.class);
						startActivity(i);
						finish();
					}else {
						Toast.makeText(LoginActivity.this, j.getString("codeDesc"), 2000).show();
					}

				} else {
					AbFileUtil.RecursionDeleteFile(new File(FileDownloader.mWorkDir));
					username.setText("");
					password.setText("");
					Toast.makeText(LoginActivity.this, j.getString("codeDesc"), 2000).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
	}

	/***
	 * MD5加码 生成32位md5码
	 */
	private String getMD5Str(String str) {
		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.reset();
			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		byte[] byteArray = messageDigest.digest();

		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < byteArray.length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}

		return md5StrBuff.toString();
	}

	@Override
	public void onCancel(String id) {
		
	}

	@Override
	public void onError(String id, int code) {
		
	}

	@Override
	public void onReadCache(String id, String string) {

	}

}
