/*
 * Lists and adds comments on one target identified by targetid and targettype. onCreate reads the
 * extras, resets the shared comment flags and asks for page 1; pull-down and pull-up change page
 * and call getData again. A new comment is written in NoteDialogActivity, and onActivityResult
 * sends its text as a save request; a successful save bumps the shared counters and reloads page
 * 1, which also refreshes total. Every answer arrives in onFinish and getJson tells them apart by
 * id, and leaving by the back key or the header goes through back() so total reaches the caller.
 */
package com.lanmevel.sunmobile.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.entity.StudyComment;
import com.lanmevel.sunmobile.study.adapter.CommentAdapter;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论: the comments on one target (extras "targetid", an int or a String, and "targettype": C
 * course, A work, N note), paged ten at a time, and a new comment written in NoteDialogActivity.
 * On leaving, the number of comments goes back to the caller under "total".
 */
public class CommentActivity extends FragmentActivity implements Comm.OnDownloadListener, HandMessageFunction.MyFunctionListener {
	/**
	 * Request ids given to Comm.load; getJson and onError use them to tell a list answer from a
	 * save answer.
	 */
	private static String LOAD_COMMENT = "LOAD_COMMENT";
	private static String SAVE_COMMENT = "SAVE_COMMENT";
	// NoteDialogActivity answers with result code 100
	private static final int WRITE = 100;

	/**
	 * Always a String here, whatever type the extra had; sent as targetId in both the list and the
	 * save request.
	 */
	private String targetid;
	private String targettype;
	private int page = 1;
	// The comment count from the last answer; null until one arrived.
	private String total;

	private List<StudyComment> list = new ArrayList<StudyComment>();
	private CommentAdapter adapter;
	private RelativeLayout rl_no;
	private TextView tv_no;
	private ListView mlv_articleListView = null;
	private AbPullToRefreshView mAbPullToRefreshView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_comment_list);
		APP.Add(this);
		// Most callers pass the id as an int, MyNoteDetails as a String.
		Object id = getIntent().getExtras().get("targetid");
		// String.valueOf turns an Integer 12 and a String "12" into the same "12"; a missing extra
		// becomes "null".
		targetid = String.valueOf(id);
		targettype = getIntent().getStringExtra("targettype");
		// The course lists and the video player read these when this screen closes.
		Data.CZPL = false;
		GameURL.mypinglun = 0;
		GameURL.Title = "评论";
		GameURL.SetTopTitleAndBackName(this, R.id.pinglun, "pinglun");
		findViewById();
		// The first load shows the progress dialog; reloads from the pull gestures do not.
		getData("true");
	}

	private void findViewById() {
		rl_no = (RelativeLayout) findViewById(R.id.rl_no);
		tv_no = (TextView) findViewById(R.id.tv_no);
		mlv_articleListView = (ListView) findViewById(R.id.mlv_articleListView);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mAbPullToRefreshView);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		adapter = new CommentAdapter(list, this, 0);
		mlv_articleListView.setAdapter(adapter);
		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// Pull-down restarts from page 1, and getJson clears list for that page.
				page = 1;
				getData("false");
			}
		});
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// Advanced before the request; onError steps it back if the list request fails.
				page++;
				getData("false");
			}
		});
		// 写评论
		TextView tv_pinglun = (TextView) findViewById(R.id.tv_pinglun);
		tv_pinglun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommentActivity.this, NoteDialogActivity.class);
				// NoteDialogActivity returns its text in "str"; onActivityResult acts only when it
				// answers with code 100.
				startActivityForResult(intent, WRITE);
			}
		});
	}

	private void getData(String isShowDialog) {
		Comm comm = new Comm(this);
		comm.setOnDownloadListener(this);
		String url = GameURL.URL + "interfaceapi/comment/comment!list.action?token=" + GameURL.Token(this)
				+ "&targetId=" + targetid + "&targetType=" + targettype + "&rp=10&page=" + page;
		// Comments are never taken from cache (needShowCache false), so onReadCache has nothing to
		// do.
		comm.load(LOAD_COMMENT, url, "", isShowDialog, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A dialog that answers with another code or with no data sends nothing.
		if (requestCode == WRITE && resultCode == WRITE && data != null) {
			try {
				String content = data.getStringExtra("str");
				Comm comm = new Comm(this);
				comm.setOnDownloadListener(this);
				String url = GameURL.URL + "interfaceapi/comment/comment!save.action?token=" + GameURL.Token(this)
						+ "&targetId=" + targetid + "&targetType=" + targettype
						+ "&content=" + URLEncoder.encode(content, "UTF-8");
				comm.load(SAVE_COMMENT, url, "", "true", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void getJson(String id, String json) {
		if (!StrUtils.isEmpty(json)) {
			try {
				JSONObject joR = new JSONObject(json);
				int code = joR.getInt("code");
				// A negative code shows codeDesc for either request and changes nothing else.
				if (code < 0) {
					Toast.makeText(this, joR.getString("codeDesc"), 2000).show();
				} else if (SAVE_COMMENT.equals(id)) {
					Toast.makeText(this, joR.getString("codeDesc"), 2000).show();
					// Shared flags that the callers read after this screen closes, raised once for
					// each saved comment.
					Data.CZPL = true;
					GameURL.mypinglun++;
					// 重新加载第一页
					page = 1;
					// The answer to this reload sets total, so the count handed back is the one
					// reported after the save.
					getData("false");
				} else if (LOAD_COMMENT.equals(id)) {
					// Stored as text because back() puts it into the result Intent as a String.
					total = joR.getInt("total") + "";
					// Page 1 replaces the rows and later pages append to them.
					if (page == 1) {
						list.clear();
					}
					JSONArray jsonArray = new JSONArray(joR.getString("comment"));
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each comment holds user{name}, content, createDate, praisecount,
						// alreadyZan and replyList[]{user{name}, content, createDate}.
						StudyComment comment = new Gson().fromJson(jsonArray.getString(i), StudyComment.class);
						list.add(comment);
					}
					adapter.notifyDataSetChanged();
					if (list.size() > 0) {
						rl_no.setVisibility(View.GONE);
					} else {
						rl_no.setVisibility(View.VISIBLE);
						tv_no.setText("暂无评论，快来说两句吧");
					}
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
		String json = Comm.getJSONObject(id, this);
		getJson(id, json);
	}

	@Override
	public void onError(String id, int type) {
		// Only a failed list request steps page back; a failed save never advanced it.
		if (LOAD_COMMENT.equals(id) && page > 1) {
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

	/**
	 * Hands the comment count back ("total", a number as a String) once a list answer arrived;
	 * the works lists parse it and ReadIntroActivity reloads on any data.
	 */
	private void back() {
		// Before any list answer total is null, so no result is set and the caller gets the
		// default cancelled result.
		if (total != null) {
			Intent intent = new Intent();
			intent.putExtra("total", total);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here, so leaving by it always passes through back() and sets
		// the result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void SetBackNameAndTitle(RelativeLayout back) {
		// The header's back button takes the same path as the back key.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat,
			ImageView imageView1, TextView tv_fuzu) {
	}
}
