/*
 * Shows a paged list of users who praised the current user, fetched from the server ten rows per
 * page. onCreate adds the header fragment, starts a cached first-page request and binds the
 * adapter to the shared list lt. Pull-down resets page to 1 and pull-up raises it; both issue
 * uncached requests through Comm. Replies arrive in onFinish, which hands the extracted JSON to
 * getJson to rebuild or extend lt and stop the spinners, while onError steps a raised page back.
 * The state shared across these callbacks is page, getisdata and lt, which the adapter reads
 * directly.
 */
package com.lanmevel.sunmobile.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.community.adapter.PersonalDataZanListAdapter;
import com.lanmevel.sunmobile.entity.MyFriendListEntity;
import com.lanmevel.sunmobile.entity.Rank;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 赞我的列表
public class PersonalDataZanList extends FragmentActivity implements Comm.OnDownloadListener,
		HandMessageFunction.MyFunctionListener {
	/**
	 * Adapter built over the same lt object, so each change to lt has to be followed by
	 * notifyDataSetChanged on it.
	 */
	PersonalDataZanListAdapter pdzla;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mlv_articleListView = null;
	/**
	 * String passed to Comm.load as its fourth argument; it is "true" only for the first load in
	 * onCreate and "false" for every refresh or next-page load.
	 */
	private String getisdata = "true";
	/**
	 * One-based page number sent in the request; page 1 replaces the rows in lt and higher pages
	 * append to them.
	 */
	private int page = 1;
	/**
	 * Empty-state panel, shown only when the first page comes back with no rows.
	 */
	private RelativeLayout shuju_isno;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personaldatazanlist);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		HandMessageFunction userMneu = new HandMessageFunction();
		fragmentTransaction.add(R.id.top_personaldata, userMneu,// 头部
				"top_personaldata");
		fragmentTransaction.commit();
		getisdata = "true";
		// The first load passes true for iscache, unlike the two listener loads, which pass false.
		getData(true);
		findviws();
		// The adapter receives lt itself, so rows that getJson adds later appear once
		// notifyDataSetChanged runs.
		pdzla = new PersonalDataZanListAdapter(PersonalDataZanList.this, lt);
		mlv_articleListView.setAdapter(pdzla);
	}

	/**
	 * Builds the request for the current page with rp=10 and the stored token; with this activity
	 * set as listener, the reply comes back through onFinish or onError.
	 */
	private void getData(boolean iscache) {
		Comm mecomm = new Comm(this);
		mecomm.setOnDownloadListener(this);
		String URL = GameURL.URL
				+ "interfaceapi/user/user!getPraisedUserList.action?token="
				+ GameURL.Token(this) + "&page=" + page + "&rp=10";
		mecomm.load("personaldatazanlist", URL, "", getisdata, iscache);

	}

	private void findviws() {
		mlv_articleListView = (ListView) findViewById(R.id.mlv_articleListViews);
		shuju_isno = (RelativeLayout) findViewById(R.id.shuju_isno);
		TextView tvmissage_isno = (TextView) shuju_isno
				.findViewById(R.id.isnomessage);
		tvmissage_isno.setText("暂时没有谁赞过我！");
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mAbPullToRefreshViews);
		// 设置下拉刷新进度条样式
		mAbPullToRefreshView.getHeaderView()
				.setHeaderProgressBarDrawable(
						this.getResources().getDrawable(
								R.drawable.progress_circular));
		// 设置上拉加载进度条样式
		mAbPullToRefreshView.getFooterView()
				.setFooterProgressBarDrawable(
						this.getResources().getDrawable(
								R.drawable.progress_circular));
		// 设置下拉刷新监听
		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						// Pull-down always restarts from page 1, so getJson clears lt before it
						// adds the new rows.
						page = 1;
						getisdata = "false";
						getData(false);
					}
				});
		// 设置上拉加载下一页
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// The page is raised before the request and is lowered again only by onError, not
				// when the reply fails or returns no rows.
				page++;
				getisdata = "false";
				getData(false);
			}
		});
		// 点击进入个人资料
		mlv_articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// These static GameURL fields carry the back label and title to the profile
				// screen.
				GameURL.BackName = "赞过我";
				GameURL.Title = "个人资料";
				Intent intent = new Intent(PersonalDataZanList.this,
						PersonalDataActivity.class);
				// position indexes lt directly, because no header rows are added to this list
				// view.
				intent.putExtra("userId", lt.get(position).getId());
				intent.putExtra("ispersonal", "true");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
	}

	/**
	 * Parses one page of users who praised me. A negative code is ignored without stopping the
	 * refresh spinners, and any parse error prints a stack trace and refreshes the adapter.
	 */
	private void getJson(String obj) {
		try {
			JSONObject stateObject = new JSONObject(obj);
			int code = stateObject.getInt("code");
			if (code >= 0) {
				// The first page replaces the existing rows and later pages append to them; for
				// example, a page 3 reply with 10 rows grows lt from 20 to 30.
				if (page == 1) {
					lt.clear();
				}
				String userList = stateObject.getString("userList");
				JSONArray array = new JSONArray(userList);
				if (array.length() > 0) {
					shuju_isno.setVisibility(View.GONE);
					for (int i = 0; i < array.length(); i++) {
						MyFriendListEntity fl = new MyFriendListEntity();
						JSONObject jsonobj = array.getJSONObject(i);
						fl.setId(jsonobj.getInt("id"));
						fl.setImg(jsonobj.getString("img"));
						fl.setLoginName(jsonobj.getString("loginName"));
						// nickName is read with optString, so a missing key gives an empty string;
						// the getInt and getString calls throw instead, which ends the loop and
						// leaves the rows added so far in lt.
						fl.setNickName(jsonobj.optString("nickName"));
						fl.setPraiseId(jsonobj.getInt("praiseId"));
						fl.setName(jsonobj.getString("name"));
						// 个人标识，勋章等
						Gson gson = new Gson();
						// iconPerm, rank, posname and department hold JSON array text, which Gson
						// turns into typed lists.
						List<String> retList = gson.fromJson(
								jsonobj.getString("iconPerm"),
								new TypeToken<List<String>>() {
								}.getType());
						fl.setIconPerm(retList);
						List<Rank> rank = gson.fromJson(jsonobj
								.getString("rank"),
								new TypeToken<List<Rank>>() {
								}.getType());
						fl.setRank(rank);
						// 部门职位
						List<Rank> posname = gson.fromJson(jsonobj
								.getString("posname"),
								new TypeToken<List<Rank>>() {
								}.getType());
						fl.setPosition(posname);
						List<Rank> department = gson.fromJson(jsonobj
								.getString("department"),
								new TypeToken<List<Rank>>() {
								}.getType());
						fl.setDepartment(department);
						lt.add(fl);
					}
					pdzla.notifyDataSetChanged();
					mAbPullToRefreshView.onHeaderRefreshFinish();
					mAbPullToRefreshView.onFooterLoadFinish();
				} else {
					// An empty reply on page 1 hides the pull-to-refresh view and shows the empty
					// panel; on a later page the existing rows stay visible and only the toast
					// appears.
					if (page == 1) {
						shuju_isno.setVisibility(View.VISIBLE);
						mAbPullToRefreshView.setVisibility(View.GONE);
					}
					Toast.makeText(this, "没有数据", 2000).show();
					mAbPullToRefreshView.onHeaderRefreshFinish();
					mAbPullToRefreshView.onFooterLoadFinish();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// lt may hold part of a page here, so the adapter is refreshed to match it.
			pdzla.notifyDataSetChanged();
		}
	}

	/**
	 * 赞过我列表
	 */
	List<MyFriendListEntity> lt = new ArrayList<MyFriendListEntity>();

	/**
	 * Header fragment callback: a click on the supplied layout closes this screen.
	 */
	@Override
	public void SetBackNameAndTitle(RelativeLayout layout) {
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onFinish(String Object_Get) {
		// Comm.getJSONObject extracts the JSON text from the raw reply before getJson parses it.
		String obj = Comm.getJSONObject(Object_Get, this);
		getJson(obj);
	}

	/**
	 * The progress, cancel and cache-read callbacks do nothing; only onFinish and onError act on
	 * replies.
	 */
	@Override
	public void onProgress(int b, int p) {

	}

	@Override
	public void onError(String Object_Get, int error) {
		// On error both spinners stop; the list stays as it was and a raised page is stepped back.
		if (page > 1) {
			page--;
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onCancel(String Object_Get) {
	}

	@Override
	public void onReadCache(String Object_Get, String obj) {
	}

	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat,
			ImageView drawable, TextView tv_fuzu) {

	}
}
