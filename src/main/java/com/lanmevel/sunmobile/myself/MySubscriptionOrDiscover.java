/*
 * Shows the user's subscriptions as a paged grid that always ends in an entry item with id -1,
 * which opens the subscription center. List loads and deletes both report through Comm to
 * onFinish, which tells them apart by request id. Page loads rebuild the shared list, and deletes
 * remove the item held in sd1. A long press on a real subscription confirms and then sends the
 * delete. onResume reloads page 1 when APP.backok is set. A static receiver writes the screen
 * on/off state into GameURL.isaction_on_off, and setHeadView reads that value.
 */
package com.lanmevel.sunmobile.myself;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.HandMessage;
import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.MySubscriptionDiscovers;
import com.lanmevel.sunmobile.myself.adapter.MySubscriptionOrDiscoverAdapter;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySubscriptionOrDiscover extends FragmentActivity implements
		HandMessage.MyHeadListener,Comm.OnDownloadListener,HandMessageFunction.MyFunctionListener{
	private GridView gv;
	private Activity activity;
	/**
	 * Request ids. onFinish matches DEL_DATA with equals but LOADINFO with ==, so that callback
	 * must return this same instance.
	 */
	private String LOADINFO = "LOADINFO",DEL_DATA="DEL_DATA",msg = "",uid,codeDesc;
	/**
	 * sid holds the subscribeId of the item waiting for deletion. It is set on a long press and
	 * read when the delete is confirmed.
	 */
	private int page = 1,sid=0,id,type;
	private List<MySubscriptionDiscovers> list = new ArrayList<MySubscriptionDiscovers>();
	private MySubscriptionDiscovers sd,sd1;
	private MySubscriptionOrDiscoverAdapter adapter;
	private AbPullToRefreshView mAbPullToRefreshGridView = null;
	private String url;
	private boolean ok;
	private int delId = -1;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysubscription);
		activity = this;
		findViewById();
		// The first element of the stored user data is sent as userId.
		uid=GameURL.UserLog(activity)[0];
		getData(true);
		adapter = new MySubscriptionOrDiscoverAdapter(list, activity);
		gv.setAdapter(adapter);
		GameURL.SetTopTitleAndBackName(this, R.id.sub_relat,"sub_relat");
	}

	/**
	 * 获取订阅或者发现的列表
	 */
	private void getData(boolean shownet) {
		Comm comm = new Comm(activity);
		comm.setOnDownloadListener(this);
		// For example, on page 3 the URL ends "&userId=" followed by uid, then "&rp=10&page=3".
		url = GameURL.URL+"interfaceapi/subscribe/subscribe!list.action?token="+GameURL.Token(activity)+"&userId="+uid+"&rp=10&page="+page;
		comm.load(LOADINFO, url, "", "true", shownet);
	}
	
	/**
	 * 查找相应控件
	 */
	private void findViewById() {
		gv = (GridView) findViewById(R.id.gv_opencourse);
		// Colour 0 is fully transparent, so grid items show no highlight when pressed.
		gv.setSelector(new ColorDrawable(0));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
					int lsId = list.get(arg2).getId();
					String lsName = list.get(arg2).getNameShort();
					// After a successful load, the last position always holds the -1 entry. For
					// example, 3 subscriptions plus the entry give a size of 4, so tapping index 3
					// opens the center.
					if(arg2==(list.size()-1)){
						// The shared static title and back label are set before the next screen
						// starts.
						GameURL.Title = "订阅中心";GameURL.BackName = "订阅";
						Intent intent=new Intent(MySubscriptionOrDiscover.this,MySubscriptionCenter.class);
						startActivity(intent);
					}else{
						// Only subscriptions with at least one resource open their list; the
						// others just show a toast.
						if(list.get(arg2).getResTotal()>0){
							GameURL.Title = lsName;GameURL.BackName = "订阅";
		                    Intent intent=new Intent(MySubscriptionOrDiscover.this,MySubscriptionOrDiscoverList.class);
							intent.putExtra("Id", lsId+"");
							intent.putExtra("Name", lsName);
							startActivity(intent);
						}else{
							Toast.makeText(activity, "没有订阅内容", 2000).show();
						}
					}
			}
		});
		/**删除长按订阅号*/
		gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if (list.get(arg2).getId() != -1) {
					// sid and sd1 live in fields so that the confirm click and the later onFinish
					// can use them. A second long press before the reply arrives overwrites them.
					sid = list.get(arg2).getSubscribeId();
					sd1=list.get(arg2);
					final Dialog ab = new Dialog(activity, R.style.myDialogTheme);
					View vv = LayoutInflater.from(activity).inflate(
							R.layout.attentionfriendsortadapterdialog, null);
					TextView tv_title=(TextView)vv.findViewById(R.id.tv_title);
					tv_title.setText("删除订阅");
					TextView tv_context=(TextView)vv.findViewById(R.id.tv_main_context);
					tv_context.setText("要删除此条订阅吗？");
					LinearLayout fuo = (LinearLayout) vv.findViewById(R.id.xjph_localList);
					LinearLayout shi = (LinearLayout) vv.findViewById(R.id.xjph_localList2);
					fuo.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ab.dismiss();
						}
					});
					shi.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The delete goes by subscribeId, not by the item id.
							String delUrl = GameURL.URL+"interfaceapi/subscribe/subscribe!delSubscribe.action?token="+GameURL.Token(activity)+"&subscribeId="+sid;
							Comm cm2 = new Comm(activity);
							cm2.setOnDownloadListener(MySubscriptionOrDiscover.this);
							cm2.load(DEL_DATA, delUrl, "", "true", false);
							ab.dismiss();
						}
					});

					ab.setContentView(vv);
					ab.show();
					return true;
				}
				// Returning false lets the normal click also fire after a long press on the center
				// entry, so it opens as a normal click would.
				return false;
			}
		});
		mAbPullToRefreshGridView = (AbPullToRefreshView) findViewById(R.id.mAbPullToRefreshGridView);
		mAbPullToRefreshGridView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshGridView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshGridView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				page = 1;
				getData(false);
			}
		});
		mAbPullToRefreshGridView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				page++;
				getData(false);
			}
		});
	}
	@Override
	protected void onResume() {
		GameURL.backNameId=29;
		// The flag is cleared before reloading, so later resumes do not reload again until
		// something sets it back to 1.
		if(APP.backok==1){
			APP.backok=0;page = 1;getData(false);
		}
		super.onResume();
	}
	
	/** 显示头部的方法 */
	@SuppressWarnings("unused")
	private void setHeadView() {
		// The header fragment is replaced only when the flag is neither 1 (screen off) nor 2
		// (screen on), the values the receiver below writes. Otherwise the flag is reset to 0, so
		// the next call replaces the header.
		if (GameURL.isaction_on_off!=1&&GameURL.isaction_on_off!=2) {
			GameURL.BackName=GameURL.BackNames;
			FragmentManager fg = getSupportFragmentManager();
			FragmentTransaction ft = fg.beginTransaction();
			HandMessage leftFragment = new HandMessage();
			ft.replace(R.id.sub_relat, leftFragment);
			ft.commitAllowingStateLoss();
		} else {
			GameURL.isaction_on_off = 0;
		}
	}

	/** 头部向后台返回的监听方法 */
	@Override
	public void FindViewBack(RelativeLayout clicklistener) {
		clicklistener.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/** 头部向后台返回键的显示 */
	@Override
	public void FindviewImageback(ImageView image) {
		image.setVisibility(View.VISIBLE);
	}

	@Override
	public void ProjectByName(TextView tv, RelativeLayout r) {
		tv.setVisibility(View.GONE);
		r.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void ProjectIdOffName(String id, String Name) {
	}

	@Override
	public void GoneVisibleSeek(ImageView seek,
			RelativeLayout UserMessage, ImageView set, ImageView renmai) {
		seek.setVisibility(View.GONE);
		
	}

	@Override
	public void MySeekMessage(String message) {
	}

	@Override
	public void onFinish(String id) {
		JSONObject jo;
		JSONArray array = null;
		String jsonString = Comm.getJSONObject(id, activity);
		try {
			if (!StrUtils.isEmpty(jsonString)) {
				jo = new JSONObject(jsonString);
				int code = jo.getInt("code");
				if (code >= 0) {
					if(id.equals(DEL_DATA)){
						codeDesc = jo.getString("codeDesc");
						// Only code 0 removes the remembered item. List.remove(Object) matches by
						// equals. Other non-negative codes only show codeDesc.
						if(code==0){
							Toast.makeText(activity, codeDesc, 2000).show();
							if(sd1!=null){list.remove(sd1);}
						}else{
							Toast.makeText(activity, codeDesc, 2000).show();
						}
						// The adapter is notified in both branches, so the grid matches the list
						// whether or not anything was removed.
						adapter.notifyDataSetChanged();
					}else if (id == LOADINFO) {
						// A page-1 reply rebuilds the list from scratch. Later pages append to it.
						if (page == 1) {
							list.clear();
						}
						String listString = jo.getString("list");
						array = new JSONArray(listString);
						if (array.length() > 0) {
							if (type == 1) {
								type = 0;
								list.clear();
							}
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								sd = new MySubscriptionDiscovers();
								sd.setId(jsonObject.getInt("id"));
								sd.setSubscribeId(jsonObject.getInt("subscribeId"));
								sd.setResTotal(jsonObject.getInt("resTotal"));
								sd.setName(jsonObject.getString("name"));
								sd.setNameShort(jsonObject.getString("nameShort"));
								sd.setImg(jsonObject.getString("img"));
								sd.setCreateDate(jsonObject.getString("createDate"));
								list.add(sd);
							}
							// 把id为-1的入口项移到列表末尾
							if (list.size() > 0) {
								for (int i = 0; i < list.size(); i++) {
									if (list.get(i).getId() == -1) {
										list.remove(i);
										break;
									}
								}
							}
							sd = new MySubscriptionDiscovers();
							sd.setId(-1);
							sd.setImg("");
							list.add(list.size(), sd);
						}
						// An empty array skips the block above, so this path still keeps the entry
						// at the end. A page 1 with no subscriptions leaves just [entry].
						if(listString.equals("[]")){
							if (list.size() > 0) {
								for (int i = 0; i < list.size(); i++) {
									if (list.get(i).getId() == -1) {
										list.remove(i);
										break;
									}
								}
							}
							sd = new MySubscriptionDiscovers();
							sd.setId(-1);
							sd.setImg("");
							list.add(list.size(), sd);
						}
						// The list always holds at least the entry here unless the array was
						// non-empty but parsing failed, which jumps to the catch.
						if (list.size() > 0) {
							adapter.notifyDataSetChanged();
						}
						mAbPullToRefreshGridView.onHeaderRefreshFinish();// 下拉刷新完成
						mAbPullToRefreshGridView.onFooterLoadFinish();
					} 
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProgress(int id, int percent) {
		
	}

	@Override
	public void onError(String id, int errorCode) {
		// Only a failed list load steps the page back. A failed delete leaves paging alone.
		if (LOADINFO.equals(id) && page > 1) {
			page--;
		}
		mAbPullToRefreshGridView.onHeaderRefreshFinish();
		mAbPullToRefreshGridView.onFooterLoadFinish();
	}

	@Override
	public void onCancel(String id) {
		
	}

	@Override
	public void onReadCache(String id, String jsonString) {
		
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
	public void BtnOncheckListener(RelativeLayout wushujurelat,
			ImageView drawable, TextView tv_fuzu) {
		
	}

	/**
	 * A static receiver shared by all instances. Screen-on writes 2 and screen-off writes 1 into
	 * GameURL.isaction_on_off, and other intents change nothing.
	 */
	public static final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				MyLog.d("ON", "screen is on...");
				GameURL.isaction_on_off=2;
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				MyLog.d("ON", "screen is off...");
				GameURL.isaction_on_off=1;
			}
		}
	};
}
