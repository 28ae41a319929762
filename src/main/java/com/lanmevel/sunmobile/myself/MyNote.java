/*
 * Lists the user's notes page by page and lets them add, open and delete notes. Each request goes
 * through Comm with this activity as listener. It is tagged LOADINFO for the list, NOTEADD for a
 * save or DEL_DATA for a delete, and onFinish picks its branch by that tag. The rows sit in one
 * list shared with MyNoteAdapter. Pull-down and pull-up change the page before asking for more,
 * and the type flag makes the next list reply replace the rows instead of appending to them.
 * Adding and opening a note happen in other activities, whose results return to onActivityResult
 * under request codes 110 and 120.
 */
package com.lanmevel.sunmobile.myself;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.HandMessage;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.MyNotes;
import com.lanmevel.sunmobile.myself.adapter.MyNoteAdapter;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的笔记
 */
public class MyNote extends FragmentActivity implements HandMessage.MyHeadListener,
														Comm.OnDownloadListener{
	/**
	 * onCreate sets it from GameURL.firstPage. Header refresh and a successful save reset it to 1,
	 * footer load raises it, and a failed LOADINFO request lowers it.
	 */
	private int page = 1;  //分页参数
	/**
	 * Id of the note last long-pressed or tapped. The delete URL reads it only when the confirm
	 * button is clicked.
	 */
	private int Nid = 0;  //笔记ID 
	/**
	 * Set to 1 by any NOTEADD reply with a non-negative code and by a return from details. The
	 * LOADINFO branch of onFinish clears the rows and puts it back to 0.
	 */
	private int type;    //1 时下次加载先清空列表
	/**
	 * Holds the message from the latest delete reply. The save branch uses its own local variable
	 * of the same name.
	 */
	private String codeDesc = ""; 
	private String url;//接口地址
	private Activity activity;
	//接口请求设置
	private String LOADINFO = "LOADINFO";
	private String NOTEADD = "NOTEADD"; // 添加笔记
	/**
	 * Tag for delete requests. onFinish compares what with these three tags to choose a branch.
	 */
	private String DEL_DATA = "DEL_DATA";
	//当前信息
	private MyNotes currentNote, selectedNote;
	// 没数据
	private RelativeLayout rl_no;
	private TextView tv_no;

	/**
	 * The adapter is built over this same list, so changes show after notifyDataSetChanged.
	 */
	private List<MyNotes> list = new ArrayList<MyNotes>();// 记录list
	private MyNoteAdapter adapter;
	/******************************下拉刷新******************************************/
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mlv_articleListView = null;
	private EditText editText ;
	
	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.mynote_mian);
 		activity = this;
		APP.Add(this);
 		setHeadView();
 		findViewById();  
 		// Replaces the initial 1 with GameURL.firstPage before the first request.
 		page = GameURL.firstPage;
 		getData(true);
        adapter = new MyNoteAdapter(list, this, false);
        mlv_articleListView.setAdapter(adapter);
 		GameURL.backNameId = 27; 
 	}   
    
	/**********
	 * 名称 ：getData
	 * 说明 ：获取数据
	 *********/ 
	private void getData(boolean iscache) { 
		Comm comm = new Comm(activity);
		comm.setOnDownloadListener(this);
		// The token, rp=10 and the current page all go into the query string.
		url = GameURL.URL + "interfaceapi/note/note!list.action?token="+ GameURL.Token(activity)+ "&rp=10" + "&page=" + page;
		// islog is always "true" here. iscache comes from the caller: true at start, false for
		// refreshes and reloads.
		comm.load(LOADINFO, url, "", "true",iscache);
	}
	
	/**   
	 * 方法描述:findViewById
	 */
	private void findViewById(){
		mlv_articleListView = (ListView)findViewById(R.id.mlv_articleListView);
		//条目的长按删除
		mlv_articleListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// Both the id and the object are kept: the id builds the delete URL, and the
				// object is removed from the list when the reply has code 0.
				Nid = list.get(position).getId(); 
				selectedNote = list.get(position);
				final Dialog dialog = new Dialog(activity, R.style.myDialogTheme);
				LayoutInflater inflater = LayoutInflater.from(activity);
				final View v = inflater.inflate(R.layout.attentionfriendsortadapterdialog,null);
				TextView title = (TextView) v.findViewById(R.id.tv_title);
				title.setText("删除笔记");
				TextView tv_main_context = (TextView) v.findViewById(R.id.tv_main_context);
				tv_main_context.setText("要删除笔记吗？");
				LinearLayout ll_r = (LinearLayout) v.findViewById(R.id.xjph_localList);
				LinearLayout ll_s = (LinearLayout) v.findViewById(R.id.xjph_localList2);
				// This button only dismisses the dialog and sends nothing.
				ll_r.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				ll_s.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Nid is read at click time, when it holds the id of the long-pressed
						// note.
						String url = GameURL.URL+ "interfaceapi/note/note!delete.action?token="+ GameURL.Token(activity) + "&id="+ Nid;
						Comm comm = new Comm(activity);
						comm.setOnDownloadListener(MyNote.this); 
						// Sent without cache. The row disappears only when onFinish gets code 0
						// under DEL_DATA.
						comm.load(DEL_DATA, url, "", "true",false);
						dialog.dismiss();
					}
				});
			
				dialog.setContentView(v);
				dialog.show();
				// Returning true consumes the event, so no item click runs after the
				// long press.
				return true;
			}
		});
		
		editText=(EditText)findViewById(R.id.tra_review_pl);
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent  intent = new Intent(activity, MyNoteAdd.class);
				intent.putExtra("type", "ESSAY");
				intent.putExtra("title", "新增笔记");
				// Request code 110 is matched in onActivityResult, which saves the title and
				// content that the add screen returns.
				startActivityForResult(intent, 110);
			}
		});
		
		
		
		rl_no = (RelativeLayout) findViewById(R.id.rl_no);
		tv_no = (TextView) findViewById(R.id.tv_no);
		//列表item点击
		mlv_articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// The id is sent as a string extra. Code 120 makes onActivityResult reload the
				// list on return whenever data is not null.
				Nid = list.get(position).getId(); 
				Intent intent = new Intent(activity, MyNoteDetails.class);
				intent.putExtra("id", Nid + "");
				intent.putExtra("backName", "我的笔记");
				startActivityForResult(intent,120);
			}
		});
		
		/******************************下拉刷新******************************************/
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mAbPullToRefreshView);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			
					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
							// The rows are cleared at once, before the reply arrives, so the list
							// stays empty while loading.
							page = 1;
							list.clear();
							adapter.notifyDataSetChanged();
							getData(false);
					}
		});
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						// The page advances before the request and is stepped back only by onError,
						// not on an empty page.
						page++;
						getData(false);
					}
		});
		
		
	}

	/**
	 * 方法描述:顶部标题栏
	 */
	private void setHeadView() {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		HandMessage leftFragment = new HandMessage();
		transaction.add(R.id.note_relat, leftFragment, "relats");
		// Adds the HandMessage fragment into note_relat under the tag "relats". commit schedules
		// the transaction instead of running it at once.
		transaction.commit();
	}

	@Override
	public void FindViewBack(RelativeLayout clicklistener) {
		// Tapping the back area finishes this activity.
		clicklistener.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void FindviewImageback(ImageView image) {
		image.setVisibility(View.VISIBLE);
	} 
	
  
	@Override
	public void ProjectIdOffName(String ProjectName, String OId) {
		
	}
	
	

	@Override
	public void ProjectByName(TextView tv, RelativeLayout r) {
		tv.setVisibility(View.GONE);  
		r.setVisibility(View.VISIBLE);
	}
	@Override
	public void MySeekMessage(String MySeekData) {
		
		// The search text goes to MyNoteSeek as its "message" extra.
		Intent mynoteseek = new Intent(MyNote.this,MyNoteSeek.class);
		mynoteseek.putExtra("message", MySeekData);
		startActivity(mynoteseek);
	} 

	@Override
	public void GoneVisibleSeek(ImageView seek, RelativeLayout UserMessage, ImageView set, ImageView renmai) {

	}

	@Override
	public void onProgress(int what, int progress) {

	}

	@Override
	public void onFinish(String what) {
		try {
			// The reply text is fetched by tag. An empty result skips every branch, including the
			// indicator calls on the list path.
			String result = Comm.getJSONObject(what, activity);
			if (!StrUtils.isEmpty(result)) {
				JSONObject json = new JSONObject(result);
				int code = json.getInt("code");
				 // A negative code is ignored for all three tags.
				 if (code >= 0) {
					 if(what.equals(DEL_DATA)) {
						 codeDesc = json.getString("codeDesc");
						 // Only code 0 removes the row. Any other non-negative code just shows the
						 // message, and the list is refreshed either way.
						 if(code ==0) {
							 Toast.makeText(activity, codeDesc, 2000).show();
							 if(selectedNote!=null){
								 // Removes the object taken from the list at the long press. The
								 // null check covers a delete reply arriving before any long
								 // press.
								 list.remove(selectedNote);
							 }
						 }else{
						 	 Toast.makeText(activity, codeDesc, 2000).show();
						 }
						 adapter.notifyDataSetChanged();
					 }else if(what.equals(NOTEADD)) {
						// Set before the code check, so the next list reply replaces the rows even
						// if the save failed.
						type = 1;
						String codeDesc  = json.getString("codeDesc");
						if(code ==0) {
							 Toast.makeText(activity, codeDesc, 2000).show();
							 // Reloads from page 1, so the list is rebuilt from the first page
							 // even after paging down.
							 page = 1;
							 // Page 1 with type set to 1 means this reply clears the list and
							 // refills it from the start.
							 this.getData(false);
						}else{
							Toast.makeText(activity, codeDesc, 2000).show();
						}
					} else {
						// noteList is read as a string and parsed as an array. A missing key
						// throws JSONException, which is caught below.
						String pageListten = json.getString("noteList");
						JSONArray jArraywo = new JSONArray(pageListten);
						// The replace flag clears the old rows whether or not this reply has rows.
						if(type == 1){type = 0; list.clear();}
						if(jArraywo.length() > 0) {
							 for(int i = 0 ;i < jArraywo.length(); i++) {
								 JSONObject jArray = jArraywo.getJSONObject(i);
								 currentNote = new MyNotes();
								 currentNote.setId(jArray.getInt("id"));
								 currentNote.setContent(jArray.getString("content"));
								 currentNote.setTitle(jArray.getString("title"));
								 currentNote.setTargettype(jArray.getString("targettype"));
								 currentNote.setCreatedate(jArray.getString("createdate"));
								 currentNote.setZanTotal(jArray.getInt("zanTotal"));
								 currentNote.setTargetId(jArray.getInt("targetid"));
								 currentNote.setCollectTotal(jArray.getInt("collectTotal"));
								 currentNote.setCommentTotal(jArray.getInt("commentTotal"));
								 list.add(currentNote);
							 }
						 }
                        // The empty-state panel depends on the whole list, not on this page: if
                        // page 3 has no rows, the 20 earlier rows stay and the panel stays hidden.
                        if (list.size() > 0) {
							adapter.notifyDataSetChanged();
							// 存在数据，把无数据提示隐藏
							rl_no.setVisibility(View.GONE);
						} else {
							adapter.notifyDataSetChanged();
							// 没有数据，显示无数据提示
							rl_no.setVisibility(View.VISIBLE);
							tv_no.setText("暂时没有 " + "\"笔记\"");
						}
					    // Only the list path closes the indicators. Delete and save replies do not
					    // touch them.
					    mAbPullToRefreshView.onHeaderRefreshFinish();
					    mAbPullToRefreshView.onFooterLoadFinish();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String what, int errorType) {
		// Only list loads step the page back, because delete and save requests do not change
		// paging: a failed page 2 load sets page back to 1.
		if (LOADINFO.equals(what) && page > 1) {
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

	/**
	 * 描述：OnActivityResult处理
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 110 comes from the add screen. A save is sent only when both the title and the
		// content are non-empty.
		if (110 == requestCode) {
			if (data != null) {
				String newAddTitle=data.getStringExtra("title");
				String newAddcontent=data.getStringExtra("content");
				if (!StrUtils.isEmpty(newAddTitle) && !StrUtils.isEmpty(newAddcontent)) {
					try {
						Comm comm = new Comm(activity);
						comm.setOnDownloadListener(this);
						// Content and title are URL-encoded as UTF-8 so spaces and non-ASCII text
						// survive. targetType is fixed to ESSAY with targetid 0.
						String url = GameURL.URL + "interfaceapi//note/note!save.action?token=" + GameURL.Token(activity)
								+ "&targetType=ESSAY&targetid=" + "0"
								+ "&content="+ URLEncoder.encode(newAddcontent, "UTF-8")
								+ "&title=" + URLEncoder.encode(newAddTitle,"UTF-8");
						comm.load(NOTEADD, url, "", "true",false);
					}catch(Exception e) {
						e.printStackTrace();
					}
				}
			
			}
		}else if(120 == requestCode){
			// Any non-null data triggers a reload, with type set to 1 so the reply replaces the
			// rows. resultCode is not checked.
			if(data!=null){
				type = 1;
				this.getData(false);
			}
		}
		// The call is passed on after handling, so FragmentActivity can still send results on to
		// its fragments.
		super.onActivityResult(requestCode, resultCode, data);
	}
	 
}
