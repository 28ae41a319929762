/*
 * Loads the current project's activities ten per page from the portal and shows them in a
 * pull-to-refresh list. lazyLoad does the first load once the view exists and, unless isbool is
 * set, only while the fragment is visible and marked first; it binds the views, picks the project
 * and calls getData. Comm answers through onReadCache for cached text and onFinish for network
 * text, and both end in getJson, which merges the page into list. Pulling down resets page to 1
 * and pulling up increments it; onError undoes the increment so the failed page is asked for
 * again.
 */
package com.lanmevel.sunmobile.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanmevel.sunmobile.LazyFragment;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.entity.Activities;
import com.lanmevel.sunmobile.entity.ProjectList;
import com.lanmevel.sunmobile.study.adapter.ActivitiesAdapter;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 精彩活动: the activities of the current project, paged ten at a time. A tap opens the activity
 * details, from where the user signs up, uploads works and sees the works shown.
 */
public class ActivitiesFragment extends LazyFragment implements Comm.OnDownloadListener {
	/**
	 * The inflated layout; findViewById looks up every child from it, so it must be set before
	 * lazyLoad passes its checks.
	 */
	private View view;
	// 数据区域
	private List<Activities> list = new ArrayList<Activities>();
	/**
	 * Sent as projectId; chosen in lazyLoad from GameURL.projectId1 or the first project in the
	 * list.
	 */
	private int projectId = 0;
	/**
	 * The page asked for next; a value of 1 makes getJson replace the list instead of appending to
	 * it.
	 */
	private int page = 1;
	/**
	 * Sent as userId; taken from the first element of GameURL.UserLog in lazyLoad.
	 */
	private String uid = "";
	/**
	 * Set only in onCreateView, so lazyLoad calls that arrive before the view is inflated return
	 * at once.
	 */
	private boolean isPrepared;
	private boolean isbool;

	// 加载活动
	private static String LOAD_ACTIVITY = "LOAD_ACTIVITY";

	/**
	 * Empty-state panel; tv_no carries its text, which differs between having no project and
	 * getting an empty answer.
	 */
	private RelativeLayout rl_no;
	private TextView tv_no;
	// 数据列表
	private ListView mlv_articleListView = null;
	// 刷新和返回头
	private AbPullToRefreshView mAbPullToRefreshView = null;
	// 适配器
	private ActivitiesAdapter adapter;

	public ActivitiesFragment() {
	}

	/**
	 * When isbool is true, lazyLoad skips the visibility and first-load checks and loads as soon
	 * as the view exists.
	 */
	public ActivitiesFragment(boolean isbool) {
		this.isbool = isbool;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.study_required_list, null);
		isPrepared = true;
		lazyLoad();
		return view;
	}

	/**
	 * Asks for one page of activities; isShowDialog is "true" or "false".
	 */
	private void getData(String isShowDialog, boolean needShowCache) {
		// A fresh Comm per request, with this fragment as its listener, so every answer comes back
		// through onFinish, onError or onReadCache under the id LOAD_ACTIVITY.
		Comm comm = new Comm(getActivity());
		comm.setOnDownloadListener(this);
		// rp=10 together with page asks for ten rows per page; needShowCache goes to Comm.load,
		// and any cached text it delivers reaches getJson through onReadCache.
		String url = GameURL.URL + "interfaceapi/activity/activity!getActivityList.action?token=" + GameURL.Token(getActivity())
				+ "&projectId=" + projectId + "&userId=" + uid + "&rp=10&page=" + page;
		comm.load(LOAD_ACTIVITY, url, "", isShowDialog, needShowCache);
	}

	// 初始化控件
	private void findViewById() {
		// Runs on every full load from lazyLoad, so it looks the views up again and registers the
		// three listeners again each time.
		rl_no = (RelativeLayout) view.findViewById(R.id.rl_no);
		tv_no = (TextView) view.findViewById(R.id.tv_no);
		mlv_articleListView = (ListView) view.findViewById(R.id.mlv_articleListView);
		mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mAbPullToRefreshView);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

		// 活动详情
		mlv_articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The works screens of the activity read its id from Data.PROJECTID, as when the
				// details are opened from the banner.
				Data.PROJECTID = list.get(position).getId();
				// Shared static header strings, set before the details screen is started.
				GameURL.Title = "活动详情";
				GameURL.BackName = "精彩活动";
				Intent intent = new Intent(getActivity(), ActivitiesInfoActivity.class);
				// The row's url goes in the extra "URL"; ActivitiesInfoActivity puts GameURL.URL
				// in front of it when it does not start with http.
				intent.putExtra("URL", list.get(position).getUrl());
				startActivity(intent);
			}
		});
		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// A refresh starts again at page 1 without the dialog and without cache, and
				// getJson then clears the list before adding the answer.
				page = 1;
				getData("false", false);
			}
		});
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// The page is advanced before the request; if the request fails, onError steps it
				// back, e.g. 3 falls back to 2 so the next pull asks for 3 again.
				page++;
				getData("false", false);
			}
		});
	}

	private void getJson(String id, String json) {
		// Empty or missing text skips parsing, but both refresh indicators are still finished
		// below, so either pull gesture is ended in every case.
		if (!StrUtils.isEmpty(json)) {
			try {
				JSONObject joR = new JSONObject(json);
				int code = joR.getInt("code");
				// A non-negative code means success; a negative one shows the server's codeDesc
				// and leaves list untouched.
				if (code >= 0) {
					if (LOAD_ACTIVITY.equals(id)) {
						// Page 1 replaces the list and later pages append.
						if (page == 1) {
							list.clear();
						}
						JSONArray jsonArray = new JSONArray(joR.getString("activity"));
						for (int i = 0; i < jsonArray.length(); i++) {
							// Each row holds id, name, img, startDate, endDate, signTotal and url.
							Activities activities = new Gson().fromJson(jsonArray.getString(i), Activities.class);
							list.add(activities);
						}
					}
					// Runs for any successful answer after the rows are merged; the empty panel
					// follows the list size, so an empty page 1 shows the 暂时没有 text while an empty
					// later page keeps the earlier rows.
					adapter.notifyDataSetChanged();
					if (list.size() > 0) {
						rl_no.setVisibility(View.GONE);
					} else {
						rl_no.setVisibility(View.VISIBLE);
						tv_no.setText("暂时没有  \"精彩活动\"");
					}
				} else {
					Toast.makeText(getActivity(), joR.getString("codeDesc"), 2000).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onFinish(String id) {
		// Fetches the response text Comm stored for this id and parses it the same way as cached
		// text.
		String s = Comm.getJSONObject(id, getActivity());
		getJson(id, s);
	}

	@Override
	public void onProgress(int id, int progress) {

	}

	@Override
	public void onError(String id, int code) {
		// Undoes the footer's page++; page stays at 1 when the first load fails, so a retry asks
		// for page 1 again.
		if (page > 1) {
			page--;
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	public void search(String message, StudyActivity s) {
	}

	@Override
	public void onCancel(String id) {

	}

	// 获取到缓存
	@Override
	public void onReadCache(String id, String json) {
		// Cached text for the same id goes through getJson like a network answer; with page 1 it
		// replaces the list, and the later network answer replaces it again.
		if (json != null) {
			getJson(id, json);
		}
	}

	/**
	 * Marks the fragment for another full load the next time lazyLoad passes its visibility
	 * checks.
	 */
	void setIsFirst() {
		isFirst = true;
	}

	@Override
	protected void lazyLoad() {
		if (!isbool) {
			if (!isPrepared || !isVisible || !isFirst) {
				return;
			}
		}
		// Each full load restarts from page 1 and builds a new adapter over the same list.
		page = 1;
		findViewById();
		uid = GameURL.UserLog(getActivity())[0];
		adapter = new ActivitiesAdapter(list, getActivity());
		mlv_articleListView.setAdapter(adapter);
		// Without any project nothing is requested; GameURL.projectId1 of 0 means "use the first
		// project".
		if (GameURL.List(getActivity()).size() > 0) {
			if (GameURL.projectId1 == 0) {
				projectId = ((ProjectList) GameURL.List(getActivity()).get(0)).getId();
			} else {
				projectId = GameURL.projectId1;
			}
			rl_no.setVisibility(View.GONE);
			// The first load shows the dialog and passes needShowCache true, so cached rows may
			// appear before the network answer arrives.
			getData("true", true);
		} else {
			rl_no.setVisibility(View.VISIBLE);
			tv_no.setText("暂无数据");
		}
		// Cleared after the load, so further lazyLoad calls return early until setIsFirst marks
		// the fragment again; fragments built with isbool ignore this flag.
		isFirst = false;
	}
}
