package com.lanmevel.sunmobile.myself;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmevel.sunmobile.HandMessage;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.MyFriendListEntity;
import com.lanmevel.sunmobile.entity.Rank;
import com.lanmevel.sunmobile.myself.adapter.Seekexpert_list_item;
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
 * 搜索全部好友
 */
public class SeekALLFriend extends FragmentActivity implements Comm.OnDownloadListener,
		HandMessage.MyHeadListener {
	//下拉刷新布局
	private AbPullToRefreshView mAbPullToRefreshView = null;
	/**
	 * Label shown in the empty-result panel. It holds either the default text or a "not found"
	 * message built from the decoded search text.
	 */
	private TextView isnomessage;//搜索信息
	ListView ListView1;
	Seekexpert_list_item seekp;
	/**
	 * Passed to Comm.load as its fourth argument. It is "true" for the first load and for a new
	 * search, and "false" for pull-to-refresh and load-more.
	 */
	String istype = "true";
	private String message = "";
	/**
	 * Page numbers start at 1 and each request asks for 10 rows (rp=10). A response for page 1
	 * clears both lists before rows are added.
	 */
	int page = 1;
	List<MyFriendListEntity> lt = new ArrayList<MyFriendListEntity>();
	/**
	 * This list backs the adapter seekp. It is only cleared or added to in place, so the adapter
	 * keeps pointing at the same list the screen shows.
	 */
	List<MyFriendListEntity> lts = new ArrayList<MyFriendListEntity>();
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private RelativeLayout shuju_isno;//搜索数据为空 隐藏
	@Override
	protected void onResume() {
		// Set here as well as in onCreate so the value is restored each time this screen comes
		// back to the front.
		GameURL.backNameId=9;
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seekallfriend);
		APP.Add(this);
		GameURL.backNameId=9;
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		HandMessage leftFragment = new HandMessage();
		transaction.add(R.id.section_relat, leftFragment, "section_relat");
		transaction.commit();
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mAbPullToRefreshView);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		isnomessage = (TextView) findViewById(R.id.isnomessage);
		shuju_isno = (RelativeLayout) findViewById(R.id.shuju_isnos);
		// The search text goes into the URL unchanged and is URL-decoded only for display, so it
		// is expected to arrive already encoded.
		String messages = getIntent().getStringExtra("message");//搜索字段
		if(StrUtils.isEmpty(messages)){
			message="";
			isnomessage.setText("暂时没有“好友”");
		}else{
			message=messages;
			try {
				// Java guarantees UTF-8 support, so the catch only satisfies the checked
				// exception.
				isnomessage.setText("未搜索到“"+URLDecoder.decode(message,"UTF-8")+"”相关的 好友");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		ListView1 = (ListView) findViewById(R.id.listView1);
		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(
							AbPullToRefreshView view) {
						// Pull-down goes back to page 1, so onFinish replaces the list instead of
						// appending to it.
						page=1;
						istype="false";
						getdata(false);
					}
				});
		mAbPullToRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						// Pull-up asks for the next page, and onFinish appends its rows to the
						// rows already shown.
						page=page+1;
						istype="false";
						getdata(false);
					}
				});
		// The adapter is attached before the first request so onFinish can call
		// notifyDataSetChanged on it.
		seekp = new Seekexpert_list_item(this, lts, "搜索列表");
		ListView1.setAdapter(seekp);
		istype="true";
		// Only this initial load asks Comm to show cached data.
		getdata(true);
	}

	private void getdata(boolean needShowCache) {
		Comm c = new Comm(this);
		c.setOnDownloadListener(this);
		/**
		 * token : Token searchType : 查询类型 searchId : 未筛选时为"0" searchContent : 需要查询的内容
		 * page : 当前页 rp : 每页总数
		 */
		String URL = GameURL.URL
				+ "interfaceapi/attention/attention!searchUser.action?"
				+ "token=" + GameURL.Token(this)
				+ "&searchType=ALL"
				+ "&searchId=0&searchContent="
				+ message + "&page=" + page + "&rp=10";
		// The id "find" comes back in onFinish, where it is used to fetch the response text.
		c.load("find", URL, "", istype,needShowCache);
	}
	/**
	 * 为ListView填充数据
	 * @param l
	 * @return
	 */
	private List<MyFriendListEntity> filledData(List<MyFriendListEntity> l) {
		// Builds a parallel list carrying only the name and a sort letter. For example, a name
		// whose pinyin starts with "z" gets "Z", and a name whose first character is not A-Z after
		// upper-casing gets "#".
		List<MyFriendListEntity> mSortList = new ArrayList<MyFriendListEntity>();
		for (int i = 0; i < l.size(); i++) {
			MyFriendListEntity sortModel = new MyFriendListEntity();
			sortModel.setName(l.get(i).getName());
			String sortString;
			String pinyin = characterParser.getSelling(l.get(i).getName());
			// An empty name has no first letter and is sorted under "#".
			sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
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
	public void onFinish(String id) {
		String json = Comm.getJSONObject(id, this);
		try {
			JSONObject jo = new JSONObject(json);
			Gson g = new Gson();
			int code = jo.getInt("code");
			// Only a non-negative code updates the list; the refresh indicators always stop.
			if (code >= 0) {
				// Later pages keep the rows already shown and add to them.
				if(page==1){
					lt.clear();
					lts.clear();
				}
				String relationList = jo.getString("relationList");
				JSONArray ja = new JSONArray(relationList);
				if(ja.length()>0){
					shuju_isno.setVisibility(View.GONE);
					mAbPullToRefreshView.setVisibility(View.VISIBLE);
					for (int i = 0; i < ja.length(); i++) {
						MyFriendListEntity fl = new MyFriendListEntity();
						JSONObject jos = ja.getJSONObject(i);
						fl.setId(jos.getInt("id"));
						fl.setIsAttention(jos.getString("isAttention"));
						fl.setNickName(jos.getString("nickName"));
						fl.setName(jos.getString("name"));
						fl.setPosname(jos.getString("posname"));
						fl.setImg(jos.getString("img"));
						fl.setLoginName(jos.getString("loginName"));
						// The iconPerm, rank and department fields arrive as JSON array strings
						// and are parsed with Gson.
						List<String> retList = g.fromJson(jos.getString("iconPerm"),
								new TypeToken<List<String>>(){}.getType());
						List<Rank> rankss=g.fromJson(jos.getString("rank"),
								new TypeToken<List<Rank>>(){}.getType());
						List<Rank> department=g.fromJson(jos.getString("department"),
								new TypeToken<List<Rank>>(){}.getType());
						fl.setIconPerm(retList);
						fl.setRank(rankss);
						fl.setDepartment(department);
						lts.add(fl);
					}
					// The sort list is rebuilt from every accumulated row, not just the new page.
					lt = filledData(lts);
					// Copies the computed sort letters back onto the rows before sorting, so
					// pinyinComparator has letters to compare. Rows are matched by name here.
					for (int i = 0; i < lt.size(); i++) {
						for (int j = 0; j < lts.size(); j++) {
							MyFriendListEntity mm = lts.get(i);
							if (j == i && lt.get(i).getName().equals(lts.get(j).getName())) {
								mm.setSortLetters(lt.get(i).getSortLetters());
								lts.remove(j);
								lts.add(j, mm);
								break;
							}
						}
					}
					// The whole accumulated list is re-sorted, so rows from a new page are merged
					// into the existing order instead of being added at the end.
					Collections.sort(lts, pinyinComparator);
				}else{
					// An empty page after the first one leaves the current list visible. Only an
					// empty first page shows the no-data panel.
					if(page==1){
						shuju_isno.setVisibility(View.VISIBLE);
						mAbPullToRefreshView.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception e) {
		} finally {
			seekp.notifyDataSetChanged();
			// Both indicators are stopped because either the header refresh or the footer load
			// may have triggered the request.
			mAbPullToRefreshView.onHeaderRefreshFinish();
			mAbPullToRefreshView.onFooterLoadFinish();
		}
	}

	@Override
	public void onProgress(int id, int percent) {

	}

	@Override
	public void onError(String id, int errorCode) {
		if (page > 1) {
			page = page - 1;
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void FindViewBack(RelativeLayout clicklistener) {
		clicklistener.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset when leaving through the header back button, the same as in onKeyDown.
				GameURL.myselfId=-1;
				finish();
			}
		});

	}

	@Override
	public void FindviewImageback(ImageView image) {
		image.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void ProjectIdOffName(String id, String Name) {
	

	}

	@Override
	public void ProjectByName(TextView tv, RelativeLayout r) {
		tv.setVisibility(View.GONE);
		r.setVisibility(View.VISIBLE);

	}

	@Override
	public void MySeekMessage(String message) {
		Comm c = new Comm(this);
		c.setOnDownloadListener(this);
		// A new search replaces the text used in the URL. Page is set to 1 below so the old
		// results are cleared.
		this.message = message;
		istype="true";
		try {
			isnomessage.setText("未搜索到“" + URLDecoder.decode(message, "UTF-8") + "”相关的 好友");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		page = 1;
		getdata(false);

	}

	@Override
	public void GoneVisibleSeek(ImageView seek, RelativeLayout UserMessage,
			ImageView set, ImageView renmai) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GameURL.myselfId=-1;
			this.finish();
		}
		// Returns false even after finishing on back.
		return false;
	}
	@Override
	public void onCancel(String id) {
		
	}
	@Override
	public void onReadCache(String id, String json) {
		
	}
}
