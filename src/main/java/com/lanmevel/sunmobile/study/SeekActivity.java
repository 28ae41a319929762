package com.lanmevel.sunmobile.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.HandMessage;
import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.entity.Course;
import com.lanmevel.sunmobile.entity.ProjectList;
import com.lanmevel.sunmobile.practice.WebViewPlayActivity;
import com.lanmevel.sunmobile.resultback.ResultBack;
import com.lanmevel.sunmobile.study.adapter.RequiredAdapter;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;
import com.lanmevel.sunmobile.videoplayer.MainActivity;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Search results screen: loads pages of ten courses matching the text passed in the "message"
 * extra, opens the player or detail page for a tapped course, and updates like and comment counts
 * when a child screen returns.
 */
public class SeekActivity extends FragmentActivity implements Comm.OnDownloadListener, HandMessageFunction.MyFunctionListener, ResultBack {
	private String LOADINFO = "LOADINFO", url = "", SEARCH = "SEARCH";
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mlv_articleListView = null;
	private RequiredAdapter adapter;
	private List<Course> list = new ArrayList<Course>();
	private Activity activity;
	private int projectId, page = 1,type = 0;
	private RelativeLayout rl_sorry,brack,rl_search;
	private TextView tv_query;
	private String message,istype = "true";
	private boolean hasResults;
	private Course lastCourse;
	private boolean searchResultFile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_seek);
		activity = this;
		APP.Add(this);
		GameURL.backNameId = 21;
		GameURL.BackName = "学习";
		findViewById();

		String messages = getIntent().getStringExtra("message");

		// With no project list the field stays at its default of 0 and that value is sent as
		// projectId. A nonzero GameURL.projectId1 takes priority over the first listed project.
		if (GameURL.List(activity).size()>0){
			if (GameURL.projectId1==0){
				projectId = ((ProjectList) GameURL.List(activity).get(0)).getId();
			}else{
				projectId = GameURL.projectId1;
			}
		}

		// A missing or empty extra becomes "", so the request carries an empty searchContent
		// instead of the text "null".
		if (StrUtils.isEmpty(messages)){
			message = "";
		}else{
			message = messages;
		}
		// The request is started before the adapter is created. This only works if onFinish runs
		// later, since it calls adapter.notifyDataSetChanged.
		getData(true);

		adapter = new RequiredAdapter(list,activity,this);
		mlv_articleListView.setAdapter(adapter);

		GameURL.SetTopTitleAndBackName(this, R.id.studys_relatss, "studys_relatsss");
	}
	/*设置头部view (此处是我自定义)*/
	private void setHeadView() {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		HandMessage leftFragment = new HandMessage();
		transaction.add(R.id.studys_relatss, leftFragment, "relatss");
		transaction.commit();
	}


	/**
	 * Loads the current page under the LOADINFO id. The flag is passed to Comm.load as its last
	 * argument.
	 */
	private void getData(boolean b) {
		Comm comm = new Comm(activity);
		comm.setOnDownloadListener(this);
		url = GameURL.URL + "interfaceapi/activity/activity!list.action?token=" + GameURL.Token(activity) + "&projectId="+projectId+"&type=ALL&rp=10&isSearch=true&page=" + page+"&searchContent="+message;
		comm.load(LOADINFO, url, "", "true", b);
	}

	private void findViewById() {
		tv_query = (TextView)findViewById(R.id.tv_query);
		rl_sorry = (RelativeLayout)findViewById(R.id.rl_sorry);
		rl_sorry.setVisibility(View.GONE);
		mlv_articleListView = (ListView) findViewById(R.id.mlv_articleListView);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mAbPullToRefreshView);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mlv_articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			int cid = 0;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position is kept in shared state because resultBack and
				// onActivityResult use it later to find the same course.
				Data.CPOSTTION = position;
				cid = list.get(position).getId();
				int ResId = list.get(position).getResId();
				int modId = list.get(position).getModId();
				String data = list.get(position).getResource();
				String rescode = list.get(position).getRescode();
				String url;
				// Only non-SCORM resources get their own url appended to the playResource address.
				if (list.get(position).getRescode().equals("SCORM")){
					 url = GameURL.URL + "interfaceapi/courseintmgt/playResource.action?token=" + GameURL.Token(activity) + "&resId=" + ResId + "&modId=" + modId + "&courseId=" + cid + "&type=" + rescode;
				}else{
					 url = GameURL.URL + "interfaceapi/courseintmgt/playResource.action?token=" + GameURL.Token(activity) + "&resId=" + ResId + "&modId=" + modId + "&courseId=" + cid + "&type=" + rescode + "&url=" + list.get(position).getUrl();
				}
				String URL = GameURL.URL + "interfaceapi/courseintmgt/course!player.action?token=" + GameURL.Token(activity) + "&courseId=" + cid + "&actAttId=0" +
						"&modId=" + modId + "&resId=" + ResId;
				if (list.get(position).getRescode().equals("VIDEO")) {
					Intent intent = new Intent(SeekActivity.this, MainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("Course", list.get(position));
					intent.putExtras(bundle);
					intent.putExtra("videoplayer", list.get(position).getResource());
					intent.putExtra("courseId", cid + "");
					intent.putExtra("modId", modId + "");
					intent.putExtra("url",GameURL.URL+data);
					intent.putExtra("resId", ResId + "");
					intent.putExtra("userId", GameURL.UserLog(SeekActivity.this)[0]);
					intent.putExtra("actAttId", list.get(position).getAttId() + "");
					intent.putExtra("URL", URL);
					intent.putExtra("type", "A");
					startActivity(intent);
				} else if (list.get(position).getRescode().equals("SCORM")) {

					Intent intent = new Intent(SeekActivity.this, WebViewPlayActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("type", "A");
					startActivity(intent);
				} else if (list.get(position).getRescode().equals("SMCX")) {
					Intent intent = new Intent(SeekActivity.this, WebViewPlayActivity.class);
					intent.putExtra("type", "B");
					intent.putExtra("url", url);
					startActivity(intent);
				}else {
					GameURL.Title = "课程";
					GameURL.BackName = "搜索";
					Intent intent = new Intent(SeekActivity.this, ImageTextDetailsActivity.class);
					intent.putExtra("id", cid + "");
					// Request code 180 makes onActivityResult apply the like and comment changes
					// to this row.
					startActivityForResult(intent, 180);
				}
			}
		});
		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// Pull-down restarts at page 1, and onFinish clears the list when page is 1. It
				// uses the LOADINFO id, so an empty result can show the no-match banner.
				page = 1;
				url = GameURL.URL + "interfaceapi/activity/activity!list.action?token=" + GameURL.Token(activity) + "&projectId="+projectId+"&type=ALL&rp=10&isSearch=true&page=" + page+"&searchContent="+message;
				Comm c = new Comm(activity);
				c.setOnDownloadListener(SeekActivity.this);
				c.load(LOADINFO, url, "", "false", false);
			}
		});
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// The page is incremented before the request and onError steps it back if the
				// load fails. The SEARCH id means an empty page never shows the no-match banner.
				page++;
				url = GameURL.URL + "interfaceapi/activity/activity!list.action?token=" + GameURL.Token(activity) + "&projectId="+projectId +"&type=ALL&rp=10&isSearch=true&page=" + page+"&searchContent="+message;
				Comm c = new Comm(activity);
				c.setOnDownloadListener(SeekActivity.this);
				c.load(SEARCH, url, "", "false", false);
			}
		});
	}

	@Override
	public void onFinish(String id) {
		String s = Comm.getJSONObject(id, activity);
		if (!StrUtils.isEmpty(s)) {
			try {
				JSONObject js = new JSONObject(s);
				// Clearing on page 1 comes before the code check, so an error response for page 1
				// still empties the list.
				if (page == 1) {
					list.clear();
					adapter.notifyDataSetChanged();
				}
				int code = js.getInt("code");
				if (code >= 0) {
					String string = js.getString("course");
					JSONArray jsonArray = new JSONArray(string);
					// Set on the first successful response and never reset, so the no-match banner
					// can appear only after a response with code >= 0.
					hasResults = true;
					if (jsonArray.length() > 0) {
						rl_sorry.setVisibility(View.GONE);
						if (type==1){
							type = 0;
							list.clear();
						}
						// getInt and getString throw if any field is missing. The catch below then
						// drops the remaining items, while courses already added stay in the list.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							lastCourse = new Course();
							lastCourse.setId(jsonObject.getInt("id"));
							lastCourse.setName(jsonObject.getString("name"));
							lastCourse.setCatalogName(jsonObject.getString("catalogName"));
							lastCourse.setCourseImg(jsonObject.getString("courseImg"));
							lastCourse.setResource(jsonObject.getString("resource"));
							lastCourse.setZanTotal(jsonObject.getInt("zanTotal"));
							lastCourse.setCommentTotal(jsonObject.getInt("commentTotal"));
							lastCourse.setDescription(jsonObject.getString("description"));
							lastCourse.setSpecialImg(jsonObject.getString("specialImg"));
							lastCourse.setRescode(jsonObject.getString("rescode"));
							lastCourse.setAllowDown(jsonObject.getInt("allowDown"));
							lastCourse.setComplete(jsonObject.getInt("complete"));
							lastCourse.setCreateDate(jsonObject.getString("createDate"));

							lastCourse.setModId(jsonObject.getInt("modId"));
							lastCourse.setResId(jsonObject.getInt("resId"));
							lastCourse.setAttId(jsonObject.getInt("attId"));

							lastCourse.setSnsptag(jsonObject.getInt("snsptag"));
							lastCourse.setUrl(jsonObject.getString("url"));
							list.add(lastCourse);
						}
						searchResultFile = false;
					}else{
						if ("LOADINFO".equals(id)) {
							if (hasResults) {
								rl_sorry.setVisibility(View.VISIBLE);
								tv_query.setText("没有找到和  \"" + HandMessage.LOADINFO + "\" 相关的课程");
								searchResultFile = true;
							}else {
								searchResultFile = false;
							}
						}
					}
					// The adapter is notified even when the list is empty, so cleared rows disappear.
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(activity, js.getString("codeDesc"), 2000).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GameURL.myselfId = -1;
			finish();
		}
		// Returning false for every key hands it on to the default handling after finish().
		return false;
	}

	@Override
	public void onReadCache(String id, String json) {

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
	public void BtnOncheckListener(RelativeLayout wushujurelat, ImageView drawable, TextView tv_fuzu) {

	}

	@Override
	public void resultBack(Message msg) {
		if (msg != null) {
			if (msg.what == 1) {
				String targettype = "C";
				// Data.CPOSTTION must still index into the list; a refresh that shrinks the list
				// would make this throw.
				int targetid = list.get(Data.CPOSTTION).getId();
				Intent intent = new Intent(activity, CommentActivity.class);
				intent.putExtra("targetid", targetid);
				intent.putExtra("targettype", targettype);
				startActivityForResult(intent, 180);
			} else if (msg.what == 2) {
				if (list.get(Data.CPOSTTION).getRescode().equals("VIDEO")) {
					Intent intent = new Intent(activity, ReadIntroActivity.class);
					intent.putExtra("id", list.get(Data.CPOSTTION).getId() + "");
					GameURL.Title = "视频简介";
					GameURL.BackName = "在学";
					startActivityForResult(intent, 180);
				} else {
					GameURL.Title = "阅读简介";
					GameURL.BackName = "在学";
					Intent intent = new Intent(activity, ReadIntroActivity.class);
					intent.putExtra("id", list.get(Data.CPOSTTION).getId() + "");
					startActivityForResult(intent, 180);
				}
			}
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for request code 180, or for any other result that carries data.
		if (180 == requestCode || data != null) {
			if (Data.CZZAN != -1 && Data.isZan) {
				if (Data.CZZAN == 0) {
					list.get(Data.CPOSTTION).setZanTotal(list.get(Data.CPOSTTION).getZanTotal() > 0 ? list.get(Data.CPOSTTION).getZanTotal() - 1 : 0);
					list.get(Data.CPOSTTION).setSnsptag(0);
				} else {
					list.get(Data.CPOSTTION).setZanTotal(list.get(Data.CPOSTTION).getZanTotal() + 1);
					list.get(Data.CPOSTTION).setSnsptag(1);
				}
			}
			if (Data.CZPL) {
				list.get(Data.CPOSTTION).setCommentTotal(list.get(Data.CPOSTTION).getCommentTotal() + 1);
			}
		}
		// applied once: a later return must not apply them again
		Data.CZZAN = -1;
		Data.CZPL = false;
		// Refreshes the list after every result, even when nothing changed.
		adapter.notifyDataSetChanged();
	}
}
