/*
 * Shows a pageable list of open-course entries, mixing courses and sub-catalogs, loaded as JSON
 * through Comm. onCreate and the pull-to-refresh listeners build a request URL and start a load
 * with this activity as listener. onFinish parses the "course" and "catalog" arrays into list and
 * refreshes the adapter, while onError steps the page counter back. Clicking a course opens
 * ReadIntroActivity, and clicking a catalog opens another instance of this activity for that
 * catalog, both with request code 180. The clicked position is kept in Data.CPOSTTION, which
 * onActivityResult and resultBack later read to update like and comment counts or to open
 * CommentActivity.
 */
package com.lanmevel.sunmobile.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.entity.OpenCourseItem;
import com.lanmevel.sunmobile.entity.ProjectList;
import com.lanmevel.sunmobile.resultback.ResultBack;
import com.lanmevel.sunmobile.study.adapter.OpenCourseItemAdapter;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 开放课程加载条目
 * 
 */
public class OpenCourseItemActivity extends FragmentActivity implements
		Comm.OnDownloadListener, HandMessageFunction.MyFunctionListener, ResultBack {
	private String URL;
	private Activity activity ;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mlv_articleListView = null;
	/**
	 * Checked in onFinish: when it is 1, the list is cleared before new rows are added, and it is
	 * reset to 0.
	 */
	private int type = 0;
	private int projectId = 0;
	/**
	 * Page counter for list requests; page 1 makes onFinish replace list, while higher pages
	 * append to it.
	 */
	private int page = 1;
	/**
	 * Catalog id from the "ID" extra, sent as catalogId in the refresh and load-more URLs.
	 */
	private String catalogId = "";
	/**
	 * Last request URL built; item clicks also overwrite it with the URL handed to the child
	 * screen.
	 */
	private String url = "";
	private RelativeLayout brack;
	/**
	 * Title from the "Name" extra, shown inside the empty-list message.
	 */
	private String name = "";
	private TextView tv_name;
	private TextView tv_no;
	private RelativeLayout rl_no;
	/**
	 * The "Type" extra; "A" makes refresh and paging call the activity list endpoint instead of
	 * the course list.
	 */
	private String type1 = "";
	/**
	 * Rows shown by adapter: type 0 rows are courses (id, rescode, like and comment counts), type
	 * 1 rows are catalogs (ids, names, total).
	 */
	private List<OpenCourseItem> list = new ArrayList<OpenCourseItem>();
	private OpenCourseItemAdapter adapter;
	private OpenCourseItem currentItem = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity= this;
		setContentView(R.layout.study_opencouse_list);
		APP.Add(this);
		page = GameURL.firstPage;
		// Runs before the project check because it reads the Name extra that the empty message
		// below uses.
		findViewById();
		catalogId = getIntent().getStringExtra("ID");
		type1 = getIntent().getStringExtra("Type");
		// A project list is required; with none, no request is made and only the empty message
		// shows.
		if (GameURL.List(activity).size() > 0) {
			if (GameURL.projectId1 == 0) {
				if (GameURL.List(this).size() > 0) {
					// With no project id already chosen, the first project in the list supplies
					// it.
					projectId = ((ProjectList) GameURL.List(this).get(0)).getId();
				}
				url = getIntent().getStringExtra("URL_Bout");
				// The first request appends the page to the URL passed in; for example,
				// "...&rp=10" becomes "...&rp=10&page=1" when firstPage is 1.
				url = url + "&page=" + page;
				Comm comm = new Comm(this);
				comm.setOnDownloadListener(this);
				comm.load("art", url, "", "true", true);
			} else {
				projectId = GameURL.projectId1;
				url = getIntent().getStringExtra("URL_Bout");
				url = url + "&page=" + page;
				Comm comm = new Comm(this);
				comm.setOnDownloadListener(this);
				comm.load("art", url, "", "true", true);
			}
		} else {
			rl_no.setVisibility(View.VISIBLE);
			tv_no.setText("暂时没有  " + "\"" + name + "\"" + " 课程");
		}
		// The adapter is built over list, which onFinish and onActivityResult change in place
		// before calling notifyDataSetChanged.
		adapter = new OpenCourseItemAdapter(list, activity, this);
		mlv_articleListView.setAdapter(adapter);
		GameURL.SetTopTitleAndBackName(this,R.id.rl_zimulun,"rl_zimulun");
	}

	private void findViewById() {
		rl_no = (RelativeLayout) findViewById(R.id.rl_no);
		tv_no = (TextView) findViewById(R.id.tv_no);
		name = getIntent().getStringExtra("Name");
		mlv_articleListView = (ListView) findViewById(R.id.mlv_articleListView);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mAbPullToRefreshView);
		mlv_articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// Saved so that onActivityResult and resultBack know which row to update after
					// the child screen returns.
					Data.CPOSTTION = position;
					int cid = list.get(position).getId();
					int ids = list.get(position).getIds();
					String name= list.get(position).getNames();
					String cname= list.get(position).getName();
					GameURL.BackName = GameURL.NAME;
					// Type 0 rows are courses, opened as an intro; other rows are catalogs, opened
					// as a nested list of this same activity.
					if (list.get(position).getType() == 0) {
						// Video and other resources open the same screen; only the title text
						// differs.
						if(list.get(position).getRescode().equals("VIDEO")){
							Intent intent = new Intent(activity,ReadIntroActivity.class);
							intent.putExtra("id", cid + "");
							startActivityForResult(intent, 180);
							GameURL.Title = "视频简介";
						}else{
							Intent intent = new Intent(activity,ReadIntroActivity.class);
							intent.putExtra("id", cid + "");
							GameURL.Title = "阅读简介";
							startActivityForResult(intent, 180);
						}
					
					} else {
						// The child URL carries no page, because the child's onCreate appends
						// "&page=" itself.
						url = GameURL.URL + "interfaceapi/courseintmgt/course!getCourseChoseList.action?token="
								+ GameURL.Token(activity) + "&catalogId="
								+ ids + "&projectId=" + projectId
								+ "&rp=10";
						Intent intent = new Intent(activity,OpenCourseItemActivity.class);
						intent.putExtra("ID", ids + "");
						intent.putExtra("URL_Bout", url);
						intent.putExtra("Name", name);
						GameURL.Title =name;
						startActivityForResult(intent, 180);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		// 设置进度条的样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		// 设置下拉刷新的监听
		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						// Resetting to page 1 makes onFinish clear list, so a refresh replaces the
						// rows instead of appending to them.
						page = 1;
						if ("A".equals(type1)) {
							url = GameURL.URL + "interfaceapi/activity/activity!list.action?token="
									+ GameURL.Token(activity)
									+ "&type=ALL&projectId="
									+ projectId + "&page=" + page + "&rp=10&catalogId=" + catalogId;
						} else {
							url = GameURL.URL + "interfaceapi/courseintmgt/course!getCourseChoseList.action?token="
									+ GameURL.Token(activity) + "&catalogId="
									+ catalogId + "&projectId=" + projectId
									+ "&rp=10&page=" + page;
						}
						Comm c = new Comm(activity);
						c.setOnDownloadListener(OpenCourseItemActivity.this);
						c.load("art", url, "", "false", false);
					}
				});
		mAbPullToRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						// Advances before the request; onError steps it back, so if page 2 fails
						// the counter returns to 1 and the next pull asks for page 2 again.
						page+=1;
						if ("A".equals(type1)) {
							url = GameURL.URL + "interfaceapi/activity/activity!list.action?token="
									+ GameURL.Token(activity)
									+ "&type=ALL&projectId="
									+ projectId + "&page=" + page + "&rp=10&catalogId=" + catalogId;
						} else {
							url = GameURL.URL + "interfaceapi/courseintmgt/course!getCourseChoseList.action?token="
									+ GameURL.Token(activity) + "&catalogId="
									+ catalogId + "&projectId=" + projectId
									+ "&rp=10&page=" + page;
						}
						Comm c = new Comm(activity);
						c.setOnDownloadListener(OpenCourseItemActivity.this);
						c.load("art", url, "", "false", false);
					}
				});
	}


	@Override
	public void onFinish(String id) {
		// Turns the load id into the response text; an empty result skips parsing but still stops
		// both refresh indicators below.
		String s = Comm.getJSONObject(id, this);
		if (!StrUtils.isEmpty(s)) {
			try {
				JSONObject js = new JSONObject(s);
				if (page == 1) {
					list.clear();
				}

					String string = js.getString("course");
					JSONArray jsonArray = new JSONArray(string);
					// When courses are present, course rows are added first and catalog rows
					// follow; for example, 3 courses and 2 catalogs give rows 0–2 of type 0 and
					// rows 3–4 of type 1.
					if (jsonArray.length() > 0) {
						if (type == 1) {
							type = 0;
							list.clear();
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray
									.getJSONObject(i);
							currentItem = new OpenCourseItem();
							currentItem.setId(jsonObject.getInt("id"));
							currentItem.setName(jsonObject.getString("name"));
							currentItem.setCatalogName(jsonObject
									.getString("catalogName"));
							currentItem.setCourseImg(jsonObject
									.getString("courseImg"));
							currentItem.setZanTotal(jsonObject
									.getInt("zanTotal"));
							currentItem.setCommentTotal(jsonObject
									.getInt("commentTotal"));
							currentItem.setDescription(jsonObject
									.getString("description"));
							currentItem.setCreateDate(jsonObject
									.getString("createDate"));
							currentItem.setRescode(jsonObject
									.getString("rescode"));
							currentItem.setComplete(jsonObject
									.getInt("complete"));
							currentItem.setSnsptag(jsonObject
									.getInt("snsptag"));
							// The type set here is what the item click listener uses to choose
							// between the intro screen and a nested list.
							currentItem.setType(0);
							list.add(currentItem);
						}
						String catalog = js.getString("catalog");
						JSONArray j = new JSONArray(catalog);
						for (int k = 0; k < j.length(); k++) {
							JSONObject ok = j.getJSONObject(k);
							currentItem = new OpenCourseItem();
							currentItem.setIds(ok.getInt("id"));
							currentItem.setNames(ok.getString("name"));
							currentItem.setImgs(ok.getString("img"));
							currentItem.setIds(ok.getInt("id"));
							currentItem.setTotal(ok.getInt("total"));
							currentItem.setType(1);
							list.add(currentItem);
						}

					} else {
						// With no courses on this page, only catalog rows are added, and only if
						// the catalog array is not empty.
						String catalog = js.getString("catalog");
						JSONArray j = new JSONArray(catalog);
						if(j.length()>0){
							if (type == 1) {
								type = 0;
								list.clear();
							}
							for (int k = 0; k < j.length(); k++) {
								JSONObject ok = j.getJSONObject(k);
								currentItem = new OpenCourseItem();
								currentItem.setIds(ok.getInt("id"));
								currentItem.setNames(ok.getString("name"));
								currentItem.setImgs(ok.getString("img"));
								currentItem.setIds(ok.getInt("id"));
								currentItem.setTotal(ok.getInt("total"));
								currentItem.setType(1);
								list.add(currentItem);
							}
							
						}
					
					}
					// For example, a page-1 response with both arrays empty leaves list cleared
					// and shows the "no courses" message.
					if (list.size() > 0) {
						adapter.notifyDataSetChanged();
					} else {
						rl_no.setVisibility(View.VISIBLE);
						tv_no.setText("暂时没有  " + "\"" + name + "\"" + " 课程");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		// Both indicators are stopped, whichever gesture started the load.
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onProgress(int id, int percent) {

	}

	@Override
	public void onError(String id, int errorCode) {
		// Undoes the increment from onFooterLoad so that a retry asks for the same page; page 1 is
		// never lowered.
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
	public void onReadCache(String id, String s) {
	}

	@Override
	public void SetBackNameAndTitle(RelativeLayout back) {
		// The back area simply closes this screen, returning to the parent list if one started it.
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Applies for returns from this screen's own requests (code 180) or for any return that
		// carries data.
		if (180 == requestCode || data != null) {
			// Data.CZZAN of -1 means no like change, 0 means an unlike and 1 means a like; a
			// change is applied only while Data.isZan is set.
			if (Data.CZZAN != -1 && Data.isZan) {
				if (Data.CZZAN == 0) {
					// An unlike lowers the count but never below zero: 5 becomes 4, and 0 stays 0.
					list.get(Data.CPOSTTION).setZanTotal(
							list.get(Data.CPOSTTION).getZanTotal() > 0 ? list
									.get(Data.CPOSTTION).getZanTotal() - 1 : 0);
					list.get(Data.CPOSTTION).setSnsptag(0);
				} else if (Data.CZZAN == 1) {
					list.get(Data.CPOSTTION).setZanTotal(
							list.get(Data.CPOSTTION).getZanTotal() + 1);
					list.get(Data.CPOSTTION).setSnsptag(1);
				}
			}
			// Data.CZPL signals that one comment was added on the child screen, so the row's count
			// grows by one.
			if (Data.CZPL) {
				list.get(Data.CPOSTTION).setCommentTotal(
						list.get(Data.CPOSTTION).getCommentTotal() + 1);
			}
		}
		// applied once: a later return must not apply them again
		Data.CZZAN = -1;
		Data.CZPL = false;
		// Redraws even when nothing changed, so the rows always match list after a return.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void resultBack(Message msg) {
		if (msg != null) {
			// A message with what 1 opens comments for the row at Data.CPOSTTION with target type
			// "C". It uses request code 180 so that onActivityResult can add the new comment to
			// that row's count.
			if (msg.what == 1) {
				String targettype = "C";
				int targetid = 0;
				targetid = list.get(Data.CPOSTTION).getId();
				Intent intent = new Intent(activity, CommentActivity.class);
				intent.putExtra("targetid", targetid);
				intent.putExtra("targettype", targettype);
				startActivityForResult(intent, 180);
			}
		}
	}

}
