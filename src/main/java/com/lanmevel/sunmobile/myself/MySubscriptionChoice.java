/*
 * Shows a paged list of the subscription items that belong to one knowledge id, which arrives as
 * the "Id" intent extra. getData builds the list URL from the current page and starts a Comm
 * download that reports back to this activity. onFinish parses the reply into the shared list and
 * refreshes the adapter, and onError steps the page back. The pull-to-refresh header reloads page
 * 1, and the footer asks for the next page. Both routes go through the same page field and the
 * same request id.
 */
package com.lanmevel.sunmobile.myself;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.MySubscriptionDiscovers;
import com.lanmevel.sunmobile.myself.adapter.MySubscriptionChoiceAdapter;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySubscriptionChoice extends FragmentActivity implements Comm.OnDownloadListener,HandMessageFunction.MyFunctionListener{
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mlv_articleListView = null;
	private Activity activity;
	/**
	 * The page number starts at 1, and each request asks for 10 rows (rp=10).
	 */
	private int page=1;
	private int type=0;
	/**
	 * Request id passed to Comm.load. onFinish compares ids with ==, so the callback must hand
	 * back this same String instance.
	 */
	private String LOADINFO = "LOADINFO";
	private MySubscriptionChoiceAdapter adapter;
	private List<MySubscriptionDiscovers> list = new ArrayList<MySubscriptionDiscovers>();
	private MySubscriptionDiscovers sd;
	private String Id,Name="";
	private String url;
	MySubscriptionDiscovers mySubscriptionDiscovers;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysubscriptionlist);
		activity = this;
		Intent intent=getIntent();
		// If the extra is missing, Id stays null, and string concatenation puts the text
		// "knowledgeId=null" into the URL.
		Id=intent.getStringExtra("Id");
		getData(true);
		findViewById();
		adapter = new MySubscriptionChoiceAdapter(list, activity);
		mlv_articleListView.setAdapter(adapter);
		GameURL.SetTopTitleAndBackName(this, R.id.ll_dingyue, "ll_dingyue");
	}

	private void getData(boolean shownet) {
		Comm comm = new Comm(activity);
		comm.setOnDownloadListener(this);
		// For example, on page 2 this ends "&rp=10&page=2&knowledgeId=" followed by Id.
		url = GameURL.URL+"interfaceapi/subscribe/subscribe!getKnowledgeList.action?token="+GameURL.Token(activity)+"&rp=10&page="+page
				+"&knowledgeId="+Id;
		comm.load(LOADINFO, url, "", "true", shownet);
	}
	private void findViewById(){
		mlv_articleListView=(ListView)findViewById(R.id.mlv_articleListView);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mAbPullToRefreshView);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// Resetting to 1 makes onFinish clear the list before it adds the fresh first
				// page.
				page = 1;
				getData(false);
			}
		});
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// Paging moves forward before the result arrives; onError steps it back, so the
				// next pull asks for a failed page again.
				page++;
				getData(false);
			}
		});
	
	}
	@Override
	public void onFinish(String id) {
		JSONObject jo;
		JSONArray array = null;
		// If the response text is empty, nothing below runs, and the refresh views are not told to
		// finish. The same happens when code is negative.
		String jsonString = Comm.getJSONObject(id, activity);
		try {
			if (!StrUtils.isEmpty(jsonString)) {
				jo = new JSONObject(jsonString);
				// The list is cleared for page 1 before code is checked, so a page-1 reply with an
				// error code still empties the list.
				if (page == 1) {
					list.clear();
					adapter.notifyDataSetChanged();
				}
				int code = jo.getInt("code");
				if (code >= 0) {
					if (id == LOADINFO) {
						String listString = jo.getString("list");
						array = new JSONArray(listString);
						if (array.length() > 0) {
							if (type == 1) {
								type = 0;
								list.clear();
							}
							// Every element must carry all seven keys. A missing key throws
							// JSONException, and the catch below then skips the notify and finish
							// calls, while items added so far stay in the list.
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								sd = new MySubscriptionDiscovers();
								sd.setId(jsonObject.getInt("id"));
								sd.setIsSubscribe(jsonObject.getInt("isSubscribe"));
								sd.setName(jsonObject.getString("name"));
								sd.setNameShort(jsonObject.getString("nameShort"));
								sd.setImg(jsonObject.getString("img"));
								sd.setSubscribeId(jsonObject.getInt("subscribeId"));
								sd.setDescription(jsonObject.getString("description"));
								list.add(sd);
							}
						}
						// When the result is empty the adapter is not notified again here; a cleared
						// list was already notified when it was cleared.
						if (list.size() > 0) {
							adapter.notifyDataSetChanged();
						}
						mAbPullToRefreshView.onHeaderRefreshFinish();// 下拉刷新完成
						mAbPullToRefreshView.onFooterLoadFinish();
					} 
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProgress(int id, int percent) {
		
	}

	@Override
	public void onError(String id, int errorCode) {
		// Page 1 is never stepped below 1, so a failed first load is simply retried as page 1.
		if (page > 1) {
			page--;
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onCancel(String id) {
		
	}

	@Override
	public void onReadCache(String id, String jsonString) {
		
	}

	@Override
	public void SetBackNameAndTitle(RelativeLayout back) {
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
