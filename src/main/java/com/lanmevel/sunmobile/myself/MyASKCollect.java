/*
 * A lazily loaded fragment that lists the questions the user has collected, with pull-to-refresh,
 * load-more and search. lazyLoad binds the views and adapter and fetches page 1 the first time the
 * fragment is both created and visible. SeekMessge lets the host restart the list with a search
 * term. Every request goes through getdata to Comm, and onFinish or onError then rebuilds or
 * extends the shared question list, shows the list or the empty view, and ends the pull
 * animations. The page counter is stepped back on each failure so a later pull retries the same
 * page.
 */
package com.lanmevel.sunmobile.myself;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lanmevel.sunmobile.LazyFragment;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.community.ASKInfoActivity;
import com.lanmevel.sunmobile.community.adapter.AskCollectAdapter;
import com.lanmevel.sunmobile.entity.KnowQuestionList;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 中心—-我的AI—-收藏管理—问题收藏
 */
public class MyASKCollect extends LazyFragment implements Comm.OnDownloadListener {
	View view;
	Activity activity;
	AskCollectAdapter askAdapter;
	/**
	 * Set once the view is inflated; lazyLoad checks it because the fragment can become visible
	 * before onCreateView has run.
	 */
	private boolean isPrepared;
	/**
	 * The current search text, kept between calls so that paging after a search stays within the
	 * filtered results.
	 */
	private String message = "";
	private RelativeLayout shuju_isno;//暂无数据显示View
	int page = 1;
	String islog = "true";
	/**
	 * 收藏的问题
	 */
	List<KnowQuestionList> questions = new ArrayList<KnowQuestionList>();
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mlv_articleListView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's own root parameters are not applied against
		// the container.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.myaskcollect, null);
		activity = getActivity();
		// Must be set before lazyLoad is called, or the first visible load would be skipped.
		isPrepared = true;
		lazyLoad();
		return view;
	}

	private void getdata(Activity context, boolean needShowCache) {
		Comm comm = new Comm(context);
		comm.setOnDownloadListener(this);
		// Asks for collected items of type Q, ten per page; the user id is the first element of
		// GameURL.UserLog, and the search text is appended as-is.
		String url = GameURL.URL + "interfaceapi/collect/collect!getCollectList.action?token="
				+ GameURL.Token(context) + "&userId=" + GameURL.UserLog(context)[0]
				+ "&type=Q&tagId=&page=" + page + "&rp=10&searchContent=" + message;
		comm.load("askcollect", url, "", islog, needShowCache);
	}

	private void findviews() {
		shuju_isno = (RelativeLayout) view.findViewById(R.id.shuju_isno);
		mlv_articleListView = (ListView) view.findViewById(R.id.mlv_articleListView);
		mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mAbPullToRefreshView);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				page = 1;
				islog = "false";
				getdata(activity, false);
			}
		});
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				page++;
				islog = "false";
				getdata(activity, false);
			}
		});
		mlv_articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, ASKInfoActivity.class);
				GameURL.BackName = "收藏问题";
				GameURL.Title = "问题详情";
				// The whole parsed KnowQuestionList is sent as an extra, so ASKInfoActivity gets
				// it without making another request.
				intent.putExtra("KnowQuestionList", questions.get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onFinish(String id) {
		String response = Comm.getJSONObject(id, activity);
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getInt("code") >= 0) {
				// Clearing only on page 1 lets load-more append to the rows already shown.
				if (page == 1) {
					questions.clear();
				}
				JSONArray array = new JSONArray(jsonObject.getString("collectList"));
				for (int i = 0; i < array.length(); i++) {
					// Each collect entry wraps the question, so the fields are read from its
					// nested "question" object.
					JSONObject jo = array.getJSONObject(i).getJSONObject("question");
					KnowQuestionList kq = new KnowQuestionList();
					kq.setId(jo.getInt("id"));
					kq.setRewardpoints(jo.getInt("rewardpoints"));
					kq.setText(jo.getString("text"));
					kq.setReplyTotal(jo.getString("replyTotal"));
					kq.setCreatedate(jo.getString("createdate"));
					kq.setKnowStatus(jo.getString("knowStatus"));
					// 提问人的头像、id和名字在question的user里
					JSONObject user = jo.getJSONObject("user");
					kq.setImg(user.getString("img"));
					kq.setUserid(user.getInt("id"));
					kq.setUsername(user.getString("name"));
					questions.add(kq);
				}
				// When the list is empty, the whole pull view is hidden along with the list, so
				// pulling is not possible until another load (such as a search) fills it.
				askAdapter.notifyDataSetChanged();
				if (questions.size() > 0) {
					shuju_isno.setVisibility(View.GONE);
					mAbPullToRefreshView.setVisibility(View.VISIBLE);
				} else {
					shuju_isno.setVisibility(View.VISIBLE);
					mAbPullToRefreshView.setVisibility(View.GONE);
				}
			} else if (page > 1) {
				page--;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure partway through keeps the questions already added, but the page is
			// still stepped back.
			if (page > 1) {
				page--;
			}
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onProgress(int id, int percent) {

	}

	@Override
	public void onError(String id, int errorCode) {
		// Steps back only past page 1, and hides the list only when nothing has loaded yet, so
		// rows from earlier pages stay visible.
		if (page > 1) {
			page--;
		}
		if (questions.size() == 0) {
			shuju_isno.setVisibility(View.VISIBLE);
			mAbPullToRefreshView.setVisibility(View.GONE);
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onCancel(String id) {

	}

	@Override
	public void onReadCache(String id, String json) {

	}

	/**
	 * 搜索：从第1页重新加载，searchContent为搜索内容
	 */
	public void SeekMessge(String message, Activity context) {
		// Setting page to 1 means onFinish will clear the old results before adding the search
		// matches.
		this.message = message;
		this.page = 1;
		islog = "true";
		getdata(context, false);
	}

	/**
	 * 懒加载
	 */
	@Override
	protected void lazyLoad() {
		// isVisible and isFirst come from LazyFragment; clearing isFirst makes the setup and first
		// fetch run only once per fragment instance.
		if (!isPrepared || !isVisible || !isFirst) {
			return;
		}
		isFirst = false;
		findviews();
		// The adapter is given the same questions list that onFinish fills, so the list must be
		// changed in place.
		askAdapter = new AskCollectAdapter(activity, activity, questions);
		mlv_articleListView.setAdapter(askAdapter);
		islog = "true";
		getdata(activity, true);
	}
}
