/*
 * Shows the user's points, their rank and a paged ranking list. onCreate sets up the views and
 * pull-to-refresh listeners, then calls getdata, which asks for one page through Comm with this
 * activity as listener. onFinish reads the reply by its tag, refreshes the two header texts and
 * fills or extends rankingLists, which the adapter shares. The page and islog fields are shared by
 * the pull listeners, getdata and the callbacks: the listeners set them before each request, and
 * onError steps the page back when a load fails.
 */
package com.lanmevel.sunmobile.myself;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.MyRankingList;
import com.lanmevel.sunmobile.myself.adapter.MyIntegralAdapter;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分Activity
 */

public class MyIntegral extends FragmentActivity implements Comm.OnDownloadListener,
		HandMessageFunction.MyFunctionListener{
	MyIntegralAdapter adapter;
	RelativeLayout brack;
	TextView textView4, textView5;
	/**
	 * Page asked for next: header refresh sets it to 1, footer load adds one, and onError takes it
	 * back down but never below 1.
	 */
	int page = 1;
	/**
	 * Passed to Comm.load as a string: "true" for the first load and "false" for every
	 * pull-to-refresh load.
	 */
	private String islog = "true";
	/**
	 * The adapter holds this same list object, so onFinish changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	List<MyRankingList> rankingLists = new ArrayList<MyRankingList>();
	/******************************下拉刷新******************************************/
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mlv_articleListView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myintegral);
		APP.Add(this);
		findviews();
		GameURL.SetTopTitleAndBackName(this, R.id.initgraltop, "initgraltop");
		islog = "true";
		getdata(true);
	}

	/**********
	 * 名称 ：findviews 说明 ：加载控件
	 *********/
	private void findviews() {
		textView4 = (TextView) findViewById(R.id.textView4);
		textView5 = (TextView) findViewById(R.id.textView5);
		mlv_articleListView = (ListView) findViewById(R.id.mlv_articleListView);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mAbPullToRefreshView);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						// Restarts at page 1, but the old rows stay until the reply arrives,
						// because onFinish clears the list only when it has rows for page 1.
						page = 1;
						islog = "false";
						getdata(false);
					}
		});
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						// The page moves forward before the request. If it fails, onError moves it
						// back, so the next pull asks for the same page again: page 3 failing
						// returns to 2.
						page++;
						islog = "false";
						getdata(false);
					}
		});
		adapter = new MyIntegralAdapter(this, rankingLists);
		mlv_articleListView.setAdapter(adapter);
		mlv_articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

			}
		});

	}

	/**********
	 * 名称 ：getdata 说明 ：获取数据
	 *********/
	private void getdata(boolean iscache) {
		// The token, the page and rp=10 all go into the query string of a GET-style URL.
		String URL = GameURL.URL
				+ "interfaceapi/integral/integral!getMyIntegral.action?token="
				+ GameURL.Token(this) + "&page=" + page
				+ "&rp=10";
		Comm c = new Comm(this);
		c.setOnDownloadListener(this);
		// The tag "integral" comes back as what in onFinish, where Comm.getJSONObject uses it to
		// fetch the reply body.
		c.load("integral", URL, "", islog, iscache);

	}

	@Override
	public void onProgress(int what, int progress) {

	}

	@Override
	public void onFinish(String what) {
		// The body is looked up by tag rather than passed in. A malformed body throws inside the
		// try, the error is only printed, and the code still reaches the two finish calls.
		String json = Comm.getJSONObject(what, this);
		try {
			JSONObject jsonO = new JSONObject(json);
			int code = jsonO.getInt("code");
			// A negative code skips every update, but the refresh indicators are still closed
			// after the try.
			if (code >= 0) {
				String totalIntegral = jsonO.getString("totalIntegral");
				// totalIntegral is read as a string and parsed again. Its creditPoint and
				// creditRank feed textView4 and textView5.
				JSONObject jsonO5 = new JSONObject(totalIntegral);
				int creditPoint = jsonO5.getInt("creditPoint");
				int creditRank = jsonO5.getInt("creditRank");
				Gson gson = new Gson();
				String rankingList = jsonO.getString("rankingList");
				JSONArray array = new JSONArray(rankingList);
				// An empty page keeps the current rows and header texts and only shows a toast, so
				// pulling past the end does not clear the list.
				if (array.length() > 0) {
					// Only the first page replaces the rows and later pages append: page 1 with 10
					// rows gives 10, then page 2 with 4 rows gives 14.
					if(page == 1){
						rankingLists.clear();
					}
					for (int i = 0; i < array.length(); i++) {
						MyRankingList myRankingList = new MyRankingList();
						JSONObject jsonO2 = array.getJSONObject(i);
						myRankingList.setId(jsonO2.getInt("id"));
						myRankingList
								.setTotalIntegral(jsonO2.getInt("totalIntegral"));
						myRankingList
								.setRanking(jsonO2.getInt("ranking"));
						myRankingList.setName(jsonO2.getString("name"));
						myRankingList.setImg(jsonO2.getString("img"));
						// iconPerm is JSON array text. Gson turns it into a List<String>, and the
						// TypeToken subclass keeps the element type at runtime.
						List<String> listString = gson.fromJson(
								jsonO2.getString("iconPerm"),
								new TypeToken<List<String>>() {
								}.getType());
						myRankingList.setIconPerm(listString);
						rankingLists.add(myRankingList);
					}
					// The header texts change only when the reply has rows, and they are set from
					// that same reply.
					textView4.setText(creditPoint + "");
					textView5.setText("积分排行第" + creditRank + "名");
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(this, "没有数据", 2000).show();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both indicators are closed whichever pull started the load, so one that was never
		// started is closed too.
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onError(String what, int errorType) {
		// The guard keeps the page at 1 or above, so a failed first-page load leaves it unchanged.
		if (page > 1) {
			page--;
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onCancel(String what) {

	}

	@Override
	public void onReadCache(String what, String result) {

	}

	@Override
	public void SetBackNameAndTitle(RelativeLayout back) {
		// Tapping the back area finishes this activity.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat,
			ImageView drawable, TextView tv_fuzu) {

	}
}
