/*
 * Shows one user's profile (avatar, name, login name, department and position), fetched once from
 * the server when the screen opens. onCreate reads the user id, compares it with the logged-in
 * user to set isMine, binds the views and starts the request. Comm then calls back onFinish, which
 * fills the views. isMine also decides the history row's label and title, and whether the "liked
 * me" row is shown and clickable. The back control is wired in SetBackNameAndTitle.
 */
package com.lanmevel.sunmobile.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.util.GameURL;

import org.json.JSONObject;

/**
 * 个人资料，用户id由"userId"传入。可进入该用户的历史记录；自己的资料还可看谁赞过我。
 */
public class PersonalDataActivity extends FragmentActivity implements
		Comm.OnDownloadListener, HandMessageFunction.MyFunctionListener {

	/**
	 * Request id given to Comm.load; onFinish passes the same id to Comm.getJSONObject to get the
	 * reply.
	 */
	private static String LOAD_DATA = "LOAD_USERINFO";

	private int userId;
	/** 是否是当前登录用户自己的资料 */
	private boolean isMine;
	private ImageView iv_user_head;
	private TextView tv_username, tv_loginname, tv_dept, tv_pos, tv_shapecontent;
	private LinearLayout ll_share_history, ll_title_zan;
	private AbImageDownloader mHeadAbImageDownloader = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personaldata_activity);
		APP.Add(this);
		// Without the extra the id is -1, and that value is then sent to the server as userId=-1.
		userId = getIntent().getIntExtra("userId", -1);
		// isMine is true when the id equals the integer parsed from the first element of
		// GameURL.UserLog; if that element is not numeric, parseInt throws here and onCreate
		// fails.
		isMine = userId == Integer.parseInt(GameURL.UserLog(this)[0]);
		mHeadAbImageDownloader = new AbImageDownloader(this);
		mHeadAbImageDownloader.setLoadingImage(R.drawable.class_head_bg);
		mHeadAbImageDownloader.setType(1);
		// findView must run after isMine is set, because it picks the row label and the liked-me
		// row from it.
		findView();
		getData();
		GameURL.SetTopTitleAndBackName(this, R.id.personaldata_relat, "personaldata_relat");
	}

	private void findView() {
		iv_user_head = (ImageView) findViewById(R.id.iv_user_head);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_loginname = (TextView) findViewById(R.id.tv_loginname);
		tv_dept = (TextView) findViewById(R.id.tv_dept);
		tv_pos = (TextView) findViewById(R.id.tv_pos);
		tv_shapecontent = (TextView) findViewById(R.id.tv_shapecontent);
		ll_share_history = (LinearLayout) findViewById(R.id.ll_share_history);
		ll_title_zan = (LinearLayout) findViewById(R.id.ll_title_zan);

		// The same row opens ShareHistoryActivity in both cases; only its text differs.
		tv_shapecontent.setText(isMine ? "分享与评论" : "历史记录");
		ll_share_history.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shared static fields are set just before the next screen is started.
				GameURL.BackName = "个人资料";
				GameURL.Title = isMine ? "分享与评论" : "历史记录";
				Intent intent = new Intent(PersonalDataActivity.this, ShareHistoryActivity.class);
				// The next screen reads the id under "friendId", not this screen's own "userId"
				// key.
				intent.putExtra("friendId", userId);
				startActivity(intent);
			}
		});
		// The liked-me row is made visible and clickable only on one's own profile; for other
		// users it keeps the layout's visibility.
		if (isMine) {
			ll_title_zan.setVisibility(View.VISIBLE);
			ll_title_zan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GameURL.BackName = "个人资料";
					GameURL.Title = "赞过我";
					startActivity(new Intent(PersonalDataActivity.this, PersonalDataZanList.class));
				}
			});
		}
	}

	private void getData() {
		String url = GameURL.URL + "interfaceapi/sns/sns!getUserInfo.action?token="
				+ GameURL.Token(this) + "&userId=" + userId;
		MyLog.e("zh", url);
		Comm c = new Comm(this);
		c.setOnDownloadListener(this);
		// The fourth argument is the show-dialog flag as a string, as in
		// ShareHistoryActivity.getData.
		c.load(LOAD_DATA, url, "", "true", false);
	}

	@Override
	public void onFinish(String id) {
		try {
			// Any failure here (an unreadable reply, a missing code or a missing user field) lands
			// in the catch and only prints a stack trace, leaving the views as they were.
			JSONObject jsonObject = new JSONObject(Comm.getJSONObject(id, this));
			// Code 0 means success; any other code shows the server's codeDesc as a toast.
			if (jsonObject.getInt("code") == 0) {
				JSONObject user = jsonObject.getJSONObject("user");
				// The image path from the reply is joined to GameURL.URL.
				mHeadAbImageDownloader.display(iv_user_head, GameURL.URL + user.getString("img"));
				tv_username.setText(user.getString("name"));
				tv_loginname.setText(user.getString("loginName"));
				tv_dept.setText(user.getString("department"));
				tv_pos.setText(user.getString("position"));
			} else {
				Toast.makeText(this, jsonObject.getString("codeDesc"), 2000).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Errors, progress, cancel and cache callbacks do nothing, so a failed load leaves the fields
	 * empty with no message.
	 */
	@Override
	public void onError(String id, int type) {
	}

	@Override
	public void onProgress(int cur, int max) {
	}

	@Override
	public void onCancel(String id) {
	}

	@Override
	public void onReadCache(String id, String content) {
	}

	@Override
	public void SetBackNameAndTitle(RelativeLayout back) {
		// The back control only closes this screen.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat,
			ImageView drawable, TextView tv_fuzu) {
	}
}
