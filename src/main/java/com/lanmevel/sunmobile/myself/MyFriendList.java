package com.lanmevel.sunmobile.myself;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmevel.sunmobile.HandMessage;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.community.PersonalDataActivity;
import com.lanmevel.sunmobile.entity.MyFriendListEntity;
import com.lanmevel.sunmobile.entity.Rank;
import com.lanmevel.sunmobile.myself.adapter.SortAdapter;
import com.lanmevel.sunmobile.util.CharacterParser;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.PinyinComparator;
import com.lanmevel.sunmobile.util.StrUtils;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Friend list screen: loads the user's FRIEND relations page by page, tags each with a pinyin
 * initial and sorts them, and doubles as the search result view when a search term is set.
 */
public class MyFriendList extends FragmentActivity implements HandMessage.MyHeadListener,
		Comm.OnDownloadListener {
	/**
	 * 跳转到该页面所需传递的值
	 */
	private String message = "";// message=""为好友搜索标识

	/**
	 * 汉字设置成拼音格式
	 */
	private CharacterParser characterParser;

	private PinyinComparator pinyinComparator;
	/**
	 * Built from friendList by filledData; it only carries sort letters back into friendList and
	 * is never shown directly.
	 */
	List<MyFriendListEntity> letterSortedList = new ArrayList<MyFriendListEntity>();
	List<MyFriendListEntity> friendList = new ArrayList<MyFriendListEntity>();
	private SortAdapter adapter;
    private TextView isnomessage;
    private RelativeLayout shuju_isno;
    /**
     * 动态加载数据（page为当前页码）
     */
    private int page = 1;
	/**
	 * Passed as a string to Comm.load; "true" on the first load and on a new search, "false" on
	 * pull refresh and paging.
	 */
	private String istype = "true";// 是否显示加载框
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mlv_articleListView;
	private String seek="";
	@Override
	protected void onResume() {
		//判断来自什么界面（用于返回键领分辨返回哪一页）
		if (GameURL.backNameId != 5) {
			// The back-navigation code reads this global, so it is reset on every resume in case
			// another screen changed it while this one was hidden.
			GameURL.backNameId = 5;

		}
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfriendlist);
		APP.Add(this);
		GameURL.backNameId = 5;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Views must be bound before the intent handling below writes into isnomessage.
		initViews(); 
		HandMessage leftFragment = new HandMessage();
		ft.add(R.id.friend_relat, leftFragment,"relat");
		ft.commit();
	    java.lang.String messages=getIntent().getStringExtra("message");
		if(StrUtils.isEmpty(messages)){
			message = "";
			isnomessage.setText("暂时没有“好友”");
		}else{
			message = messages;
			try {
				// The term arrives encoded, so it is decoded for the empty-result text; if
				// decoding fails the text keeps its previous value.
				isnomessage.setText("未搜索到“"+URLDecoder.decode(message, "UTF-8")+"”相关的 好友");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		istype="true";
		// The adapter holds friendList itself, so later in-place edits to that list need only
		// notifyDataSetChanged.
		adapter = new SortAdapter(this, friendList);
		mlv_articleListView.setAdapter(adapter);
		getdata(true);
	}
   
	/*
	 * 从服务器获取好友列表
	 */

	private void getdata(boolean type) {
		// Pages hold 10 rows; message goes in unchanged, so it must already be URL-encoded, and an
		// empty value asks for all friends.
		String URL = GameURL.URL + "interfaceapi/attention/attention"
				+ "!getRelationList.action?token=" + GameURL.Token(this)
				+ "&searchType=" + "FRIEND" + "&userId=" + GameURL.UserLog(this)[0]
				+ "&page=" + page + "&rp=" + 10+"&searchContent="+message;
		Comm c = new Comm(this);
		c.setOnDownloadListener(this);
		c.load("friend", URL, "", istype,type);
	}

	@Override
	protected void onRestart() {
		GameURL.myselfId = 0;
		super.onRestart();
	}

	private void initViews() {
		isnomessage=(TextView) findViewById(R.id.isnomessage);
		shuju_isno=(RelativeLayout) findViewById(R.id.shuju_isno);
		
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();
        
		mlv_articleListView = (ListView) findViewById(R.id.mlv_articleListView);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mAbPullToRefreshView);
		//设置进度条样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mlv_articleListView
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0,
					View arg1, int arg2, long arg3) {
				GameURL.BackName="好友";
				GameURL.Title="个人资料";
	            Intent intent=new Intent(MyFriendList.this,PersonalDataActivity.class);
	            // arg2 indexes friendList directly, which matches what is shown because the
	            // adapter is backed by the same list.
	            intent.putExtra("userId",friendList.get(arg2).getId());
	            intent.putExtra("ispersonal", "true");
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            startActivity(intent); 
			}
		});
		mlv_articleListView
		.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(
					AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				// The target id is captured when the dialog opens, so the request removes the
				// friend who was long-pressed even if the list changes later.
				final String URL = GameURL.URL + "interfaceapi/attention/attention"
						+ "!attentionUser.action?token=" + GameURL.Token(MyFriendList.this)
						+ "&targetid=" + friendList.get(position).getId();
				actionDialog=new Dialog(MyFriendList.this,R.style.myDialogTheme);
				View vv=LayoutInflater.from(MyFriendList.this).inflate(R.layout.attentionfriendsortadapterdialog, null);
				LinearLayout fuo=(LinearLayout) vv.findViewById(R.id.xjph_localList);
				LinearLayout shi=(LinearLayout) vv.findViewById(R.id.xjph_localList2);
				fuo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						actionDialog.dismiss();
					}
				});
				shi.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// onFinish uses this to delete the row locally once the server confirms,
						// so the list is not reloaded.
						index=position;
						Comm c = new Comm(MyFriendList.this);
						c.setOnDownloadListener(MyFriendList.this);
						c.load("exitfriendlist", URL, "", "true",false);
						actionDialog.dismiss();
					}
				});
				actionDialog.setContentView(vv);
				actionDialog.show();
				// Returning true keeps the same touch from also reaching the click listener.
				return true;
			}
		});
		// 设置下拉刷新监听器
		mAbPullToRefreshView
		.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// Page 1 tells onFinish to clear the old rows before adding new ones.
				page = 1;
				istype = "false";
				getdata(false);
			}
		});
		// 设置上拉加载监听
		mAbPullToRefreshView
		.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// The next page's rows are appended; an empty page leaves the list as it is.
				page++;
				istype="false";
				getdata(false);
			}
		});
	}

	/**
	 * <p>根据名称的拼音首字母生成带分组字母的列表</p>
	 * @param li 好友列表
	 */
	private List<MyFriendListEntity> filledData(List<MyFriendListEntity> li){
		// Returns new entities holding only name, id and sort letter; the input list is left
		// unchanged.
		List<MyFriendListEntity> mSortList = new ArrayList<MyFriendListEntity>();
		for (int i=0; i<li.size(); i++) {
			MyFriendListEntity sortModel = new MyFriendListEntity();
			sortModel.setName(li.get(i).getName());
			sortModel.setId(li.get(i).getId());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(li.get(i).getName());
			// Only the first pinyin character is used, e.g. a name starting with "Zhang" gives
			// "Z"; anything outside A–Z, and an empty name, groups under "#".
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}
    @Override
    public void FindViewBack(RelativeLayout clicklistener) {
		clicklistener.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GameURL.myselfId = -1;
				finish();
			}
		});
	}
	@Override
	public void FindviewImageback(ImageView image) {
		image.setVisibility(View.VISIBLE);
	}
	@Override
	public void onFinish(String id) {
	    String str = Comm.getJSONObject(id, MyFriendList.this);
	    // Reply to the unfriend request started from the long-press dialog.
	    if("exitfriendlist".equals(id)){
	    	try {
	    		JSONObject jos=new JSONObject(str);
	    		int code=jos.getInt("code");
	    		String s=jos.getString("codeDesc");
	    		// Any non-negative code counts as success; the server's codeDesc is shown as the
	    		// toast text.
	    		if(code>=0){
	    			Toast.makeText(this, s, 2000).show();
	    			if(index!=-1){
	    				friendList.remove(index);
	    				adapter.notifyDataSetChanged();
	    			}
	    		}
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	    }else{
	    	try {
				JSONObject jos=new JSONObject(str);
				int code=jos.getInt("code");
				if(code>=0){
					String relationList=jos.getString("relationList");
					 JSONArray ja=new JSONArray(relationList);
					if(ja.length()>0){
						shuju_isno.setVisibility(View.GONE);
						mAbPullToRefreshView.setVisibility(View.VISIBLE);
						// Page 1 replaces the list; later pages are appended to it.
						if(page == 1){
							friendList.clear();
							letterSortedList.clear();
						}
						for(int i=0;i<ja.length();i++){
							MyFriendListEntity mf=new MyFriendListEntity();
							 JSONObject j=ja.getJSONObject(i);
							 mf.setId(j.getInt("id"));
							 mf.setName(j.getString("name"));
							 mf.setImg(j.getString("img"));
							 mf.setLoginName(j.getString("loginName"));
							 Gson g=new Gson();
							 // iconPerm, rank and department come as JSON strings nested in the
							 // object and are parsed a second time with Gson.
							 List<String> retList=g.fromJson(j.getString("iconPerm"),new TypeToken<List<String>>(){}.getType());
							 List<Rank> ranks=g.fromJson(j.getString("rank"), new TypeToken<List<Rank>>(){}.getType());
							 List<Rank> department=g.fromJson(j.getString("department"), new TypeToken<List<Rank>>(){}.getType());
							 mf.setDepartment(department);
							 mf.setRank(ranks);
							 mf.setIconPerm(retList);
							 
							 friendList.add(mf);
						}
						// Both lists hold the same entities in the same order, so each sort letter
						// is copied back by matching the id.
						letterSortedList = filledData(friendList);
						for (int i=0; i<letterSortedList.size(); i++) {
							for(int j=0;j<friendList.size();j++){
								MyFriendListEntity mm= friendList.get(i);
								if(letterSortedList.get(i).getId()==friendList.get(j).getId()){
									mm.setSortLetters(letterSortedList.get(i).getSortLetters());
									friendList.remove(j);
									friendList.add(j, mm);
									break;
								}
							}
						}
						// 根据a-z进行排序
						Collections.sort(friendList, pinyinComparator);
						adapter.notifyDataSetChanged();
					}else{
						// An empty later page means no more data; the empty view is shown only
						// when the first page is empty.
						if(page==1){
							shuju_isno.setVisibility(View.VISIBLE);
							mAbPullToRefreshView.setVisibility(View.GONE);
						}
					}
					
				}
				// Both refresh indicators are stopped whichever gesture started the load; a parse
				// error skips this.
				mAbPullToRefreshView.onHeaderRefreshFinish();
 	    		mAbPullToRefreshView.onFooterLoadFinish();
			} catch (Exception ex) {
			}
	    }
	}

	@Override
	public void onCancel(String id) {
		
	}

	@Override
	public void onProgress(int id, int percent) {
		
	}

	@Override
	public void onError(String id, int errorCode) {
		if ("friend".equals(id) && page > 1) {
			page--;
		}
		// Stop both spinners so a failed request does not leave the pull gesture stuck.
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}
	Dialog actionDialog;
	int index=-1;
	@Override
	public void ProjectByName(TextView tv, RelativeLayout r) {
		tv.setVisibility(View.GONE);
		r.setVisibility(View.VISIBLE);
	}

	@Override
	public void ProjectIdOffName(String projectid, String projectname) {

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    if (keyCode == KeyEvent.KEYCODE_BACK) {  
	    	// Marks the exit for shared navigation state; returning false after finish still ends
	    	// the screen.
	    	GameURL.myselfId = -1;
	        finish();
	    }  
	    return false;  
	}  

	@Override
	public void onReadCache(String id, String json) {
		
	}
	/**
	 * New search from the header fragment: start again from page 1 and show the loading dialog.
	 */
	@Override
	public void MySeekMessage(String message) {
		page=1;
		this.message=message;
		istype="true";
		try {
			isnomessage.setText("未搜索到“"+URLDecoder.decode(message, "UTF-8")+"”相关的 好友");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		getdata(false);
	}
	@Override
	public void GoneVisibleSeek(ImageView seek, RelativeLayout UserMessage,
			ImageView set, ImageView renmai) {
		
	}
}
