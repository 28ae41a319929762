package com.lanmevel.sunmobile.myself;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import com.lanmevel.sunmobile.HandMessage;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.MyNotes;
import com.lanmevel.sunmobile.myself.adapter.MyNoteAdapter;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNoteSeek extends FragmentActivity implements Comm.OnDownloadListener , HandMessage.MyHeadListener {
	private MyNotes n;
	private boolean is,searchResultFile;
	private Activity activity;
	private ListView mlv_articleListView = null;// 列表控件
	private String url, message;
	private RelativeLayout rl_sorry,brack,rl_search;
	private TextView tv_query;
	private String istype="true";
	private static final String LOADINFO = "LOADINFO";
	private int Nid;
	private AbPullToRefreshView mAbPullToRefreshView = null; //刷新
	private List<MyNotes> list = new ArrayList<MyNotes>();
	private int type=0,page=1;
	private MyNoteAdapter adapter;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		APP.Add(this);//将Activity 加入集合中,进行统一的管理
		activity = this;
		setContentView(R.layout.study_seek);
		
		
		setHeadView();
		
		findViewById();
		
		String messages = getIntent().getStringExtra("message");
		// An empty or absent extra becomes "" so the query ends with "searchContent=" instead of
		// the text "null".
		if(StrUtils.isEmpty(messages)){
			message = "";
		}else{
			message = messages;
		}
		getData(true);
		
		adapter = new MyNoteAdapter(list, activity, false);
		mlv_articleListView.setAdapter(adapter);
		
	}
	
	private void getData(boolean isType){
		Comm comm = new Comm(activity);// 获得文件下载类的实例
		comm.setOnDownloadListener(this);// 添加下载事件监听器
		// rp=10 asks for ten notes per page; page starts at 1.
		url = GameURL.URL
				+ "interfaceapi/note/note!list.action?token="
				+ GameURL.Token(activity) + "&rp=10" + "&page="
				+ page + "&searchContent=" + message;// 搜索
		comm.load(LOADINFO, url, "", "true",isType);// 下载文件
	}
	 
	//初始化ID
	private void findViewById() {
		tv_query = (TextView) findViewById(R.id.tv_query);
		rl_sorry = (RelativeLayout) findViewById(R.id.rl_sorry);
		rl_sorry.setVisibility(View.GONE);
		mlv_articleListView = (ListView) findViewById(R.id.mlv_articleListView);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mAbPullToRefreshView);
		// 刷新
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		
		// 跳转到笔记详情
		mlv_articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			int cid = 0;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The list index matches the adapter row because the adapter is built on this same
				// list.
				Nid = list.get(position).getId();

				Intent intent = new Intent(activity, MyNoteDetails.class);
				// The id is passed as a String extra under "id".
				intent.putExtra("id", Nid + "");
				startActivity(intent);
			}
		});

		// 刷新
		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// A header refresh restarts from page 1, which makes onFinish clear the list
				// before refilling it.
				page = 1;
				url = GameURL.URL
						+ "interfaceapi/note/note!list.action?token="
						+ GameURL.Token(activity) + "&rp=10" + "&page="
						+ page + "&searchContent=" + message;
				Comm c = new Comm(activity);
				c.setOnDownloadListener(MyNoteSeek.this);
				c.load("LOADINFO", url, "", "false",false);
			}
		});
		
		
		// 加载
		mAbPullToRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {

				// The page is raised before the request, so the first footer load asks for page 2.
				page++;
				url = GameURL.URL+ "interfaceapi/note/note!list.action?token="
						+ GameURL.Token(activity) + "&rp=10&page="
						+ page + "&searchContent=" + message;
				
				Comm c = new Comm(activity);
				c.setOnDownloadListener(MyNoteSeek.this);
				c.load("SEARCH", url, "", "false",false);
			}
		});
	
	}
	
	

	
	//实现HeadFragment的回调方法,初始化View
		@Override
		public void FindViewBack(RelativeLayout clicklistener) {
			clicklistener.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The same reset as the back key, so leaving by either route leaves
					// GameURL.myselfId at -1.
					GameURL.myselfId=-1;
					finish();
				}
			});
		}

		@Override
		public void FindviewImageback(ImageView back) {
			back.setVisibility(View.VISIBLE);
		}

		@Override
		public void ProjectByName(TextView titilName, RelativeLayout collMessage) {
			titilName.setVisibility(View.GONE);
			collMessage.setVisibility(View.VISIBLE);
		}

		@Override
		public void ProjectIdOffName(String Id, String name) {
			
		}

		@Override
		public void MySeekMessage(String seekContent) {
			// A new search starts again from page 1, so its results replace the previous ones.
			page = 1;
			message = seekContent;

			istype = "true";
			getData(false);
			
		}
		@Override
		public void GoneVisibleSeek(ImageView seek, RelativeLayout classification, ImageView collection, ImageView download) {
			
		}
		
		//解析返回来的数据
		@Override
		public void onFinish(String filePath) {
			
			try {
				// Parsing runs inside the try so a malformed response only logs; both refresh
				// indicators below are still finished either way.
				String result = Comm.getJSONObject(filePath, activity);
				if (!StrUtils.isEmpty(result)) {
					JSONObject obj = new JSONObject(result);
					
					// 清空列表
					if (page == 1) {
						list.clear();
						adapter.notifyDataSetChanged();
					}
					int code = obj.getInt("code");
					// Rows are read only for a non-negative code; any other code leaves the list
					// as the first-page clear left it.
					if (code >= 0) {
						String a = obj.getString("noteList");
						JSONArray array = new JSONArray(a);
						is = true;
						if (array.length() > 0) {
							// 8 is View.GONE and 0 below is View.VISIBLE.
							rl_sorry.setVisibility(View.GONE);
							if (type == 1) {
								type = 0;
								list.clear();
							}
							// Each note needs every field listed; a missing key throws
							// JSONException and stops the rest of this page from being added.
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								n = new MyNotes();

								n.setId(object.getInt("id"));
								n.setContent(object.getString("content"));
								n.setTitle(object.getString("title"));
								n.setTargettype(object.getString("targettype"));
								n.setCreatedate(object.getString("createdate"));
								n.setZanTotal(object.getInt("zanTotal"));
								n.setTargetId(object.getInt("targetid"));
								n.setCollectTotal(object.getInt("collectTotal"));
								n.setCommentTotal(object.getInt("commentTotal"));
								list.add(n);
							}
							searchResultFile = false;
						} else if (LOADINFO.equals(filePath)) {
							if (is) {
								// 显示抱歉标记
								rl_sorry.setVisibility(View.VISIBLE);
								tv_query.setText("没有找到和  \"" + HandMessage.LOADINFO + "\" 相关的笔记");
								searchResultFile = true;
							} else {
								// 隐藏抱歉标记
								rl_sorry.setVisibility(View.GONE);
								searchResultFile = false;
							}
						}
						// The adapter holds this same list object, so refreshing it is enough to
						// show the new rows.
						adapter.notifyDataSetChanged();

					}
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			
			
			// Both indicators are finished whichever gesture started the request, so neither
			// spinner is left running.
			mAbPullToRefreshView.onHeaderRefreshFinish();
			mAbPullToRefreshView.onFooterLoadFinish();
		}

		@Override
		public void onProgress(int filesize, int percent) {
			
		}
		@Override
		public void onError(String messageCode, int message) {
			if (page > 1) {
				page--;
			}
			// A failed request must also finish both indicators, or the pull view stays in its
			// loading state.
			mAbPullToRefreshView.onHeaderRefreshFinish();
			mAbPullToRefreshView.onFooterLoadFinish();
		}

		@Override
		public void onCancel(String fileUrl) {
			
		}

		
		@Override
		public void onReadCache(String id, String filepath) {
			
		}
		
		private void setHeadView() {
			FragmentManager fragmentManager=getSupportFragmentManager();
			FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
			HandMessage leftFragment=new HandMessage();
			fragmentTransaction.add(R.id.studys_relatss, leftFragment,"relatss");
			fragmentTransaction.commit();
			
			
		}
		
		
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				GameURL.myselfId=-1;
				MyNoteSeek.this.finish();
			}
			// Returning false lets the system still handle the key after finish() has been called.
			return false;
		}
}
