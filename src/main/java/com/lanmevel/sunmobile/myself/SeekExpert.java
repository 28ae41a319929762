package com.lanmevel.sunmobile.myself;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import com.lanmevel.sunmobile.myself.adapter.SeekGengduoadapter;
import com.lanmevel.sunmobile.myself.adapter.Seekexpert_list_item;
import com.lanmevel.sunmobile.resultback.SimpleResultBack;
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

/**
 * 搜索专家
 */
public class SeekExpert extends FragmentActivity implements HandMessage.MyHeadListener,
		Comm.OnDownloadListener ,SimpleResultBack{
	private AbPullToRefreshView mAbPullToRefreshView = null;
	FragmentManager manager;
	Dialog ab;
	FragmentTransaction transaction;
	ListView abPullListView1;
	Seekexpert_list_item seekp;
	List<Rank> gvlt = new ArrayList<Rank>();
	List<MyFriendListEntity> lt = new ArrayList<MyFriendListEntity>();
	List<MyFriendListEntity> lts = new ArrayList<MyFriendListEntity>();
	List<Rank> ltg = new ArrayList<Rank>();
	/**
	 * Tag ids selected in the filter dialog. getData joins them with "~" into searchId.
	 */
	private List<Integer> tagIdList = new ArrayList<Integer>();
	ImageView img;
	String seek = "";
	private String istype = "true";
	private int page = 1;
	/**
	 * index stays -1 until the first text search. While it is -1, every response also reloads the
	 * filter tags from expertList.
	 */
	int ids = -1, index = -1;
	private PinyinComparator pinyinComparator;
	private String message = "";
	private RelativeLayout shuju_isno;
	private TextView isnomessage;
	private CharacterParser characterParser;

	@Override
	protected void onResume() {
		// Restored on every resume so the value matches this screen.
		GameURL.backNameId = 8;
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seekexpert);
		APP.Add(this);
		GameURL.backNameId = 8;
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		HandMessage leftFragment = new HandMessage();
		transaction.add(R.id.expert, leftFragment, "expert");
		transaction.commit();
		findviews();
		getData();

	}

	private void findviews() {
		isnomessage = (TextView) findViewById(R.id.isnomessage);
		shuju_isno = (RelativeLayout) findViewById(R.id.shuju_isnos);
		isnomessage.setText("暂时没有“专家”");
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mAbPullToRefreshView);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		abPullListView1 = (ListView) findViewById(R.id.abPullListView1);
		// The adapter shares lts, so onFinish must only change lts in place.
		seekp = new Seekexpert_list_item(this, lts, "找专家");
		abPullListView1.setAdapter(seekp);
		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						page = 1;
						istype = "false";
						getData();
					}
				});
		mAbPullToRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						page = page + 1;
						istype = "false";
						getData();
					}
				});
		img = (ImageView) findViewById(R.id.imageView111);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new dialog is built on each tap. It shares ltg and tagIdList with this
				// activity, and the selections are reported through resultBack.
				ab = new Dialog(SeekExpert.this, R.style.myDialogTheme);
				View vv = LayoutInflater.from(SeekExpert.this).inflate(
						R.layout.askdialog, null);
				ListView listview = (ListView) vv.findViewById(R.id.listView1);
				Button btnsumit = (Button) vv.findViewById(R.id.bt_submit);
				btnsumit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Submit reloads from page 1 with the currently selected tags and keeps
						// the current istype.
						if (ab.isShowing()) {
							page = 1;
							getData();
							ab.dismiss();
						}

					}
				});
				SeekGengduoadapter ld = new SeekGengduoadapter(
						SeekExpert.this, ltg, tagIdList,SeekExpert.this);
				listview.setAdapter(ld);
				ab.setContentView(vv);
				ab.show();
				WindowManager.LayoutParams params = ab.getWindow()
						.getAttributes();
				// The width is applied after show() and fixed at the 300dp dimension.
				params.width = (int) getResources().getDimension(
						R.dimen.common_measure_300dp);
				ab.getWindow().setAttributes(params);
			}
		});

	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param l
	 * @return
	 */
	private List<MyFriendListEntity> filledData(List<MyFriendListEntity> l) {
		List<MyFriendListEntity> mSortList = new ArrayList<MyFriendListEntity>();
		for (int i = 0; i < l.size(); i++) {
			MyFriendListEntity sortModel = new MyFriendListEntity();
			sortModel.setName(l.get(i).getName());
			// The id is copied because the matching loop in onFinish compares rows by id.
			sortModel.setId(l.get(i).getId());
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
	protected void onRestart() {
		// Set on restart; every back path resets it to -1.
		GameURL.myselfId = 3;
		super.onRestart();
	}

	@Override
	public void FindViewBack(RelativeLayout clicklistener) {
		clicklistener.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameURL.myselfId = -1;
				SeekExpert.this.finish();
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
		// Once a text search has run, responses no longer overwrite the tag list in the filter
		// dialog.
		index = 1;
		this.message = message;
		try {
			isnomessage.setText("未搜索到“" + URLDecoder.decode(message, "UTF-8")
					+ "”相关 专家");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		page = 1;
		istype = "true";
		getData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GameURL.myselfId = -1;
			this.finish();
		}
		return false;
	}

	@Override
	public void onFinish(String id) {
		String json = Comm.getJSONObject(id, this);
		try {
			JSONObject jo = new JSONObject(json);
			Gson g = new Gson();
			int code = jo.getInt("code");
			if (code >= 0) {
				if (page == 1) {
					lt.clear();
					lts.clear();
				}
				// Tags come only from responses while index is -1, which is before any text
				// search.
				if (index == -1) {
					String expertList = jo.getString("expertList");
					List<Rank> ranks = g.fromJson(expertList,
							new TypeToken<List<Rank>>() {
							}.getType());
					// Cleared before refilling, so an empty expertList leaves the dialog with no
					// tags.
					ltg.clear();
					if (ranks.size() > 0) {
						ltg.addAll(ranks);
					}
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
						List<String> retList = g.fromJson(
								jos.getString("iconPerm"),
								new TypeToken<List<String>>() {
								}.getType());
						List<Rank> rankss = g.fromJson(jos.getString("rank"),
								new TypeToken<List<Rank>>() {
								}.getType());
						List<Rank> department = g.fromJson(
								jos.getString("department"),
								new TypeToken<List<Rank>>() {
								}.getType());
						fl.setIconPerm(retList);
						fl.setRank(rankss);
						fl.setDepartment(department);
						lts.add(fl);
					}
					lt = filledData(lts);
					for (int i = 0; i < lt.size(); i++) {
						for (int j = 0; j < lts.size(); j++) {
							MyFriendListEntity mm = lts.get(i);
							// Matching by id keeps two experts with the same name apart.
							if (lt.get(i).getId() == (lts.get(j).getId())) {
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
			}
			// Unlike the all-friends screen, the indicators stop here even when code is negative.
			mAbPullToRefreshView.onHeaderRefreshFinish();
			mAbPullToRefreshView.onFooterLoadFinish();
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
	public void onError(String id, int errorCode) {
		if (page > 1) {
			page--;
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void GoneVisibleSeek(ImageView seek, RelativeLayout UserMessage,
			ImageView set, ImageView renmai) {

	}

	@Override
	public void resultBack(Object obj) {
		// Looks up the instance held in ltg, so the flag is read from the object the dialog
		// displays. If no id matches, the object that was passed in is used.
		if (obj instanceof Rank) {
			Rank rank = (Rank) obj;
			for (Rank r : ltg) {
				if (r.getId() == rank.getId()) {
					rank = r;
					break;
				}
			}
			if (rank.isFlag()) {
				tagIdList.add(rank.getId());
			} else {
				// Deselecting removes only the first entry equal to this id.
				int position = -1;
				for (int i = 0; i < tagIdList.size(); i++) {
					if (tagIdList.get(i) == rank.getId()) {
						position = i;
						break;
					}
				}
				if (position != -1) {
					tagIdList.remove(position);
				}
			}
		}
	}

	private void getData() {
		// Example: tagIdList [3, 7, 12] gives "3~7~12". With no tags, searchId is sent empty,
		// while the all-friends search sends "0".
		String tagId = "";
		if (tagIdList.size() > 0) {
			for (int i = 0; i < tagIdList.size(); i++) {
				tagId += tagIdList.get(i);
				if (i != tagIdList.size() - 1) {
					tagId += "~";
				}
			}
		}
		Comm c = new Comm(this);
		c.setOnDownloadListener(this);
		String URL = GameURL.URL
				+ "interfaceapi/attention/attention!searchUser.action?"
				+ "token=" + GameURL.Token(this) + "&searchType=EXPERT"
				+ "&searchId=" + tagId + "&searchContent=" + message + "&page="
				+ page + "&rp=10";
		// Expert searches never ask Comm to show cached data.
		c.load("find", URL, "", istype, false);
	}

	@Override
	public void onCancel(String id) {

	}

	@Override
	public void onReadCache(String id, String json) {

	}
}
