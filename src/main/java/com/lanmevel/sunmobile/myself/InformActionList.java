/*
 * Shows a paged list of announcements with pull-to-refresh at the top and load-more at the bottom.
 * Every load goes through getdata, which builds the page URL and hands it to Comm; the result
 * comes back in onFinish or onError. These callbacks rebuild or extend the list shared with the
 * adapter and end both pull animations. The page counter is moved before a request and moved back
 * when the request fails or returns nothing, so it always names the last page that actually
 * loaded. Tapping a row marks it read and opens InformationActivity.
 */
package com.lanmevel.sunmobile.myself;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.Announ;
import com.lanmevel.sunmobile.myself.adapter.InformActionListAdapter;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯列表
 */
public class InformActionList extends FragmentActivity implements Comm.OnDownloadListener,
		HandMessageFunction.MyFunctionListener {
	InformActionListAdapter adapter;
	/**
	 * The same list object is held by the adapter, so it must be changed in place (clear/add),
	 * never replaced, and notifyDataSetChanged must follow each change.
	 */
	List<Announ> lt = new ArrayList<Announ>();
	/**
	 * 1-based page number; only page 1 clears the list before new rows are added.
	 */
	int page = 1;
	/**
	 * Passed as the fourth argument to Comm.load; it is "true" only for the first load from
	 * onCreate, and every pull sets it to "false".
	 */
	private String islog = "true";
	private RelativeLayout shuju_isno;//暂无数据
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mlv_articleListView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.informactionlist);
		APP.Add(this);
		GameURL.Title = "资讯列表";
		GameURL.SetTopTitleAndBackName(this, R.id.informacitonactivity, "informacitonactivity");
		findviews();
		getdata(true);
	}

	private void findviews() {
		shuju_isno = (RelativeLayout) findViewById(R.id.shuju_isno);
		mlv_articleListView = (ListView) findViewById(R.id.mlv_articleListView);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mAbPullToRefreshView);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// A header pull restarts from page 1, so onFinish clears the old rows before
				// adding the fresh ones.
				page = 1;
				islog = "false";
				getdata(false);
			}
		});
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// The page is advanced before the request; onFinish or onError steps it back if
				// nothing new arrives.
				page++;
				islog = "false";
				getdata(false);
			}
		});
		adapter = new InformActionListAdapter(this, lt);
		mlv_articleListView.setAdapter(adapter);
		mlv_articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(InformActionList.this, InformationActivity.class);
				GameURL.BackName = "资讯列表";
				GameURL.Title = "资讯详情";
				// The id goes out as a String, which InformationActivity reads with
				// getStringExtra; the row is marked read locally at once, without waiting for the
				// server.
				intent.putExtra("id", lt.get(position).getId() + "");
				intent.putExtra("index", position);
				lt.get(position).setHasRead(1);
				adapter.notifyDataSetChanged();
				startActivityForResult(intent, 300);
			}
		});
	}

	/**
	 * 获取资讯列表，每页10条
	 */
	private void getdata(boolean iscache) {
		// For example, on page 2 the query ends with "&page=2&rp=10&searchContent=", asking for
		// rows 11 to 20 with an empty search.
		String URL = GameURL.URL + "interfaceapi/announ/announ!getAnnounList.action?token="
				+ GameURL.Token(this) + "&page=" + page + "&rp=10&searchContent=";
		Comm c = new Comm(this);
		c.setOnDownloadListener(this);
		c.load("announlist", URL, "", islog, iscache);
	}

	@Override
	public void onFinish(String what) {
		String json = Comm.getJSONObject(what, this);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("code") >= 0) {
				JSONArray array = new JSONArray(jo.getString("announList"));
				// Clearing here, only after a code of 0 or more, keeps the old rows on screen when
				// a refresh gets an error code.
				if (page == 1) {
					lt.clear();
				}
				for (int i = 0; i < array.length(); i++) {
					JSONObject ii = array.getJSONObject(i);
					Announ ann = new Announ();
					ann.setId(ii.getInt("id"));
					ann.setIcon(ii.getString("icon"));
					ann.setTitle(ii.getString("title"));
					ann.setCommentTotal(ii.getInt("commentTotal"));
					ann.setHasRead(ii.getInt("hasRead"));
					ann.setZanTotal(ii.getString("zanTotal"));
					ann.setCreateDate(ii.getString("createDate"));
					lt.add(ann);
				}
				// An empty page past the first means the end was reached: if page 3 comes back
				// empty, page returns to 2, so the next pull asks for page 3 again.
				if (array.length() == 0 && page > 1) {
					page--;
					Toast.makeText(this, "没有数据了", 2000).show();
				}
				adapter.notifyDataSetChanged();
				shuju_isno.setVisibility(lt.size() > 0 ? View.GONE : View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both finish calls run on every outcome, parse errors included, so neither pull animation
		// is left spinning.
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onProgress(int what, int progress) {

	}

	@Override
	public void onError(String what, int errorType) {
		// Undoes the increment made by the footer pull; page 1 is never lowered.
		if (page > 1) {
			page--;
		}
		if (lt.size() == 0) {
			shuju_isno.setVisibility(View.VISIBLE);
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
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat, ImageView imageView1, TextView tv_fuzu) {

	}
}
