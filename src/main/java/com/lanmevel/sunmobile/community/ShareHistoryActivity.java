/*
 * Lists one user's shares or comments page by page in a pull-to-refresh ListView. The list is a
 * List<Object> shared with ShareHistoryAdapter: element 0 is the User, followed by circle items or
 * comment objects depending on type. Every load goes through getData, which builds the URL from
 * friendId, type and page. onFinish rebuilds the list for page 1 or appends for later pages, and
 * both onFinish and onError stop the header and footer spinners. The adapter reports avatar taps
 * and tab switches back through resultBack.
 */
package com.lanmevel.sunmobile.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.community.adapter.ShareHistoryAdapter;
import com.lanmevel.sunmobile.entity.User;
import com.lanmevel.sunmobile.resultback.SimpleResultBack;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一个用户的分享与评论历史，用户id由"friendId"传入。第0行是该用户，其后按所选标签是
 * 分享（1）或评论（2）；消息（3）只有头部。
 */
public class ShareHistoryActivity extends FragmentActivity implements
		Comm.OnDownloadListener, SimpleResultBack, HandMessageFunction.MyFunctionListener {

	/**
	 * One request id is shared by every load, and onFinish does not check it.
	 */
	private static String LOAD_DATA = "LOAD_HISTORY";

	private int friendId;
	/** 当前标签：1 分享，2 评论，3 消息 */
	private int type = 1;
	/**
	 * 1-based page number: reset to 1 on pull-down and on a tab switch, raised by one on pull-up,
	 * and lowered again if that load fails.
	 */
	private int page = 1;
	/**
	 * The same list instance is handed to the adapter, so it is only cleared and added to, never
	 * replaced.
	 */
	private List<Object> listItems = new ArrayList<Object>();
	private ShareHistoryAdapter shareHistoryAdapter;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mlv_articleListView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharehistory_activity);
		APP.Add(this);
		friendId = getIntent().getIntExtra("friendId", -1);
		findView();
		// The first load passes "true"; the pull loads below pass "false" and rely on the header
		// and footer progress bars set in findView.
		getData("true");
		GameURL.SetTopTitleAndBackName(this, R.id.sharehistory_top, "sharehistory_top");
	}

	private void findView() {
		mlv_articleListView = (ListView) findViewById(R.id.mlv_articleListView);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mAbPullToRefreshView);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						// Pull-down restarts at page 1, which onFinish treats as a full reload.
						page = 1;
						getData("false");
					}
				});
		mAbPullToRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						// page is raised before the request, and onError lowers it again so the
						// same page is requested next time.
						page++;
						getData("false");
					}
				});
		shareHistoryAdapter = new ShareHistoryAdapter(this, listItems);
		shareHistoryAdapter.setSimpleResultBack(this);
		mlv_articleListView.setAdapter(shareHistoryAdapter);
	}

	private void getData(String isShowDialog) {
		// For example, friendId 7 on the comments tab, page 2, gives a query ending in
		// &userId=7&type=2&page=2&rp=10.
		String url = GameURL.URL
				+ "interfaceapi/sns/sns!getShareHistory.action?token="
				+ GameURL.Token(this) + "&userId=" + friendId + "&type=" + type
				+ "&page=" + page + "&rp=" + 10;
		MyLog.e("zh", url);
		Comm c = new Comm(this);
		c.setOnDownloadListener(this);
		c.load(LOAD_DATA, url, "", isShowDialog, false);
	}

	@Override
	public void onFinish(String id) {
		try {
			JSONObject jsonObject = new JSONObject(Comm.getJSONObject(id, this));
			if (jsonObject.getInt("code") == 0) {
				// 第1页替换整个列表，头部是回复中的用户
				if (page == 1) {
					listItems.clear();
					// On page 1 the list starts with the User built from the reply's "user"
					// object, which keeps the user at index 0.
					User user = ClassmateCircleFragment.getUser(jsonObject.getJSONObject("user"));
					listItems.add(user);
				}
				// Type 3 adds nothing, so that tab shows only the user row.
				if (type == 1) {
					JSONArray js = jsonObject.getJSONArray("dynamicList");
					for (int i = 0; i < js.length(); i++) {
						listItems.add(ClassmateCircleFragment.getCircle(js.getJSONObject(i)));
					}
				} else if (type == 2) {
					JSONArray js = jsonObject.getJSONArray("commentList");
					for (int i = 0; i < js.length(); i++) {
						listItems.add(ClassmateCircleFragment.getComments(js.getJSONObject(i)));
					}
				}
			} else {
				// On a nonzero code the list is left as it was, and a raised page number is not
				// lowered again.
				Toast.makeText(this, jsonObject.getString("codeDesc"), 2000).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after success, failure codes and parse errors alike, so the spinners stop once any
		// reply is handled.
		shareHistoryAdapter.notifyDataSetChanged();
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	/**
	 * 列表的回调：String 点了头像（用户id）；Integer 切换标签。
	 */
	@Override
	public void resultBack(Object obj) {
		// A String carries a user id as text; parseInt throws if it is not numeric.
		if (obj instanceof String) {
			// The current title becomes the back label of the next screen.
			GameURL.BackName = GameURL.Title;
			GameURL.Title = "个人资料";
			Intent intent = new Intent(this, PersonalDataActivity.class);
			intent.putExtra("userId", Integer.parseInt((String) obj));
			startActivity(intent);
		} else if (obj instanceof Integer) {
			// Switching tabs restarts at page 1 with a dialog; the first reply for the new tab
			// clears the old rows.
			type = (Integer) obj;
			page = 1;
			getData("true");
		}
	}

	@Override
	public void onError(String id, int type) {
		// Only a failed load of a later page is undone; page 1 stays at 1.
		if (page > 1) {
			page--;
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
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
