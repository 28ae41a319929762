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
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeekSection extends FragmentActivity implements
		Comm.OnDownloadListener, HandMessage.MyHeadListener {

	ListView ListView1;
	private RelativeLayout shuju_isno;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	String istype = "true";
	private TextView isnomessage;
	private String message = "";
	int page = 1;
	Seekexpert_list_item seekp;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	@Override
	protected void onResume() {
		GameURL.backNameId = 9;
		super.onResume();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seeksection);
		APP.Add(this);
		GameURL.backNameId = 9;
		FragmentManager manager = getSupportFragmentManager();
		// 开启一个Fragment事务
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
		
		isnomessage.setText("暂时没有“同部门”的人 ");
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		
		ListView1 = (ListView) findViewById(R.id.listView1);
		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(
							AbPullToRefreshView abPullToRefreshView) {
						page = 1;
						istype = "false";
						getdata(false);
					}
				});
		mAbPullToRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
					public void onFooterLoad(
							AbPullToRefreshView abPullToRefreshView) {
						page++;
						istype = "false";
						getdata(false);
					}
				});
		seekp = new Seekexpert_list_item(this, lts,"找同部门");
		ListView1.setAdapter(seekp);
		istype = "true";
		getdata(true);
	}

	private void getdata(boolean needShowCache) {
		Comm c = new Comm(this);
		c.setOnDownloadListener(this);
		String URL = GameURL.URL + "interfaceapi/attention/attention!searchUser.action?token="
				+ GameURL.Token(this) + "&searchType=" + type
				+ "&searchId=0&searchContent=" + message + "&page=" + page + "&rp=10";
		c.load("find", URL, "", istype, needShowCache);
	}
	private String type="DEPARTMENT";
	List<MyFriendListEntity> lt = new ArrayList<MyFriendListEntity>();
	List<MyFriendListEntity> lts = new ArrayList<MyFriendListEntity>();
	@SuppressWarnings("unchecked")
	private List<MyFriendListEntity> filledData(List<MyFriendListEntity> l) {
		List<MyFriendListEntity> mSortList = new ArrayList<MyFriendListEntity>();

		for (int i = 0; i < l.size(); i++) {
			MyFriendListEntity sortModel = new MyFriendListEntity();
			sortModel.setName(l.get(i).getName());
			sortModel.setId(l.get(i).getId());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(l.get(i).getName());
			// An empty name has no first letter and is sorted under "#".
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
	@SuppressWarnings("unchecked")
	@Override
	public void onFinish(String id) {
		String str = Comm.getJSONObject(id, this);
		try {
			JSONObject jo = new JSONObject(str);
			Gson g = new Gson();
			int code = jo.getInt("code");
			if (code >= 0) {
				if (page == 1) {
					lt.clear();
					lts.clear();
				}
				String relationList = jo.getString("relationList");
				JSONArray ja = new JSONArray(relationList);
				if (ja.length() > 0) {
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
						List<String> retList =g.fromJson(jos.getString("iconPerm"),
								new TypeToken<List<String>>() {
								}.getType());

						List<Rank> rankss =g.fromJson(jos.getString("rank"),
								new TypeToken<List<Rank>>() {
								}.getType());
						List<Rank> department =g.fromJson(jos.getString("department"),
								new TypeToken<List<Rank>>() {
								}.getType());
						fl.setIconPerm(retList);
						fl.setRank(rankss);
						fl.setDepartment(department);
						lts.add(fl);
					}

					lt = filledData(lts);
					for (int i = 0; i < lt.size(); i++) {
						for(int j = 0; j < lts.size(); j++) {
							MyFriendListEntity mm = lts.get(i);
							if(lt.get(i).getId()==lts.get(j).getId()) {
								mm.setSortLetters(lt.get(i).getSortLetters());
								lts.remove(j);
								lts.add(j, mm);
								break;
							}
						}
					
					} 
					
				    Collections.sort(lts, pinyinComparator);
				} else {
					if (page == 1) {
						shuju_isno.setVisibility(View.VISIBLE);
						mAbPullToRefreshView.setVisibility(View.GONE);
					}
				}
				seekp.notifyDataSetChanged();
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
			} else {
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			seekp.notifyDataSetChanged();
			mAbPullToRefreshView.onHeaderRefreshFinish();
			mAbPullToRefreshView.onFooterLoadFinish();
		}
	}

	@Override
	public void onProgress(int id, int percent) {
	}

	@Override
	public void onCancel(String id) {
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
	public void ProjectIdOffName(String t, String s) {

	}

	@Override
	public void ProjectByName(TextView tv, RelativeLayout r) {
		tv.setVisibility(View.GONE);
		r.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReadCache(String id, String json) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GameURL.myselfId = -1;
			finish();
		}

		return false;
	}

	@Override
	public void MySeekMessage(String message) {
		Comm c = new Comm(this);
		c.setOnDownloadListener(this);

		this.message = message;
		istype = "true";
		try {
			isnomessage.setText("未搜索到“"
					+ URLDecoder.decode(message, "UTF-8")
					+ "”相关 同部门人");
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

}
