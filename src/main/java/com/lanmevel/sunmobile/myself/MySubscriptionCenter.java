/*
 * Paged list of subscription entries. getData builds a request for 10 items per page and sends it
 * through Comm with this activity as listener. onFinish parses the reply with Gson into MyCenter,
 * replaces the list on page 1 or appends to it otherwise, and refreshes the adapter, while onError
 * steps the page back. Pull-down resets to page 1, pull-up asks for the next page, and tapping an
 * item opens MySubscriptionChoice with its id and short name.
 */
package com.lanmevel.sunmobile.myself;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.MyCenter;
import com.lanmevel.sunmobile.entity.MyCenterList;
import com.lanmevel.sunmobile.myself.adapter.MySubscriptionCenterAdapter;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 订阅中心
 */
public class MySubscriptionCenter extends FragmentActivity implements
		Comm.OnDownloadListener,HandMessageFunction.MyFunctionListener {

	private Activity activity;
	/**
	 * Shared with the adapter, so changes made here appear after notifyDataSetChanged.
	 */
	private List<MyCenterList> list = new ArrayList<MyCenterList>();
	private MyCenter myCenter;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mlv_articleListView = null;
	private MySubscriptionCenterAdapter adapter;
	/**
	 * Next page to request; it starts at 1 and is changed by the two refresh listeners and by
	 * onError.
	 */
	private int page = 1;
	@SuppressWarnings("unused")
	private int type = 0;
	private String url;
	private String Name ="";
	private String LOADINFO = "LOADINFO";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysubscriptionlist);
		activity = this;
		// Only this first load passes true for needShowCache; the pull refreshes pass false.
		getData(true);
		findViewById();
		adapter = new MySubscriptionCenterAdapter(list, activity);
		mlv_articleListView.setAdapter(adapter);
		GameURL.SetTopTitleAndBackName(this, R.id.ll_dingyue,"ll_dingyue");
	}

	private void getData(boolean needShowCache) {
		Comm comm = new Comm(activity);
		comm.setOnDownloadListener(this);
		// For example, with page 2 the URL ends in &rp=10&page=2.
		url = GameURL.URL
				+ "interfaceapi/subscribe/subscribe!prepareKnowledgeList.action?token="
				+ GameURL.Token(activity) + "&rp=10&page=" + page+"";
		comm.load(LOADINFO, url, "", "true", needShowCache);
	}

	private void findViewById() {
		mlv_articleListView = (ListView) findViewById(R.id.mlv_articleListView);
		mlv_articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			int cid = 0;
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The position indexes list directly, so list must stay in step with what the
				// adapter shows.
				cid = list.get(position).getId();
				Name = list.get(position).getNameShort();
				// The static GameURL fields are set before the next screen starts.
				GameURL.BackName=Name;
				GameURL.Title="订阅列表";
				Intent intent = new Intent(activity,
						MySubscriptionChoice.class);
				intent.putExtra("Id",cid+"");
				intent.putExtra("Name",Name);
				startActivity(intent);
			}
		});

		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mAbPullToRefreshView);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						// Resetting to 1 makes onFinish clear the list before it adds the fresh
						// items.
						page = 1;
						getData(false);
					}
				});
		mAbPullToRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						// The page number is increased before the request is sent, and onError
						// rolls it back if the request fails. A failed load therefore asks for that
						// page again the next time.
						page++;
						getData(false);
					}
				});
	}

	@Override
	public void onFinish(String id) {
		try {
			Gson gson = new Gson();
			if (id.equals(LOADINFO)) {
				String str = Comm.getJSONObject(id, activity);
				Type t = new TypeToken<MyCenter>() {
				}.getType();

				myCenter = gson.fromJson(str, t);
				if (myCenter != null && myCenter.getList() != null) {
					// page is read when the reply arrives, so page 1 replaces the list and later
					// pages append. For example, after a pull-up to page 2 the new items follow
					// those already shown.
					if (page == 1) {
						list.clear();
					}
					list.addAll(myCenter.getList());
					// myCenter then holds the accumulated list rather than only the items from
					// this page.
					myCenter.setList(list);
					adapter.notifyDataSetChanged();
					// Both indicators are stopped whichever gesture started the load.
					mAbPullToRefreshView.onHeaderRefreshFinish();
					mAbPullToRefreshView.onFooterLoadFinish();
				}
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCancel(String id) {
	}

	@Override
	public void onError(String id, int errorCode) {
		// Page 1 is never stepped below; a failed load of page 3 goes back to 2.
		if (page > 1) {
			page--;
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onProgress(int id, int percent) {
	}

	@Override
	public void onReadCache(String id, String json) {
	}
//body里面的实现按钮
	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat,
			ImageView drawable, TextView tv_fuzu) {
	}

	@Override
	public void SetBackNameAndTitle(RelativeLayout back) {
		// The back area passed in simply closes this screen.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
