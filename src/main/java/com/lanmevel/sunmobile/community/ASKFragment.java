/*
 * Shows a paged list of question entries loaded from a remote endpoint, with pull-to-refresh, a
 * filter dialog, owner-only deletion and screens for asking, searching and viewing a question.
 * lazyLoad runs once, after onCreateView marks the view prepared, calling findView to wire views
 * and listeners and then getdata. Each request goes through Comm tagged LOAD_DATA or DEL_DATA, and
 * replies come back to onFinish, onReadCache, onError or onCancel. listItems, page, searchType and
 * selPosition are shared between these callbacks, the listeners and the adapter. Filter changes
 * and activity results reset page to 1 and reload, while footer loads advance page and append.
 */
package com.lanmevel.sunmobile.community;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.LazyFragment;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.SearchListActivity;
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.community.adapter.ASKFragmentAdapter;
import com.lanmevel.sunmobile.entity.KnowQuestionList;
import com.lanmevel.sunmobile.entity.Rank;
import com.lanmevel.sunmobile.myself.adapter.ListDialogadapter;
import com.lanmevel.sunmobile.resultback.SimpleResultBack;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ASKFragment extends LazyFragment implements
		Comm.OnDownloadListener, SimpleResultBack {

	private View view;
	/**
	 * Tags passed to Comm.load and compared in every callback to tell which request a reply
	 * belongs to.
	 */
	private static String LOAD_DATA = "LOAD_DATA";

	private static String DEL_DATA = "DEL_DATA";

	private static String SEARCH_DATA = "SEARCH_DATA";
	
	/**
	 * Set in onCreateView; lazyLoad also needs isVisible and isFirst from LazyFragment before it
	 * does any work.
	 */
	private boolean isPrepared;
	
	private RelativeLayout rl_ask_question;
	
	private Dialog ab;
	
	private ImageView imageVi;
	
	/**
	 * Sent as the searchType query parameter; findView sets it to "ALL", and the filter dialog's
	 * submit rebuilds it as tokens joined by "~".
	 */
	private String searchType = null;
	
	private LinearLayout ll_nolayout;
	
	/**
	 * The same list instance is handed to ASKFragmentAdapter, so each change here must be followed
	 * by notifyDataSetChanged.
	 */
	private List<Object> listItems = new ArrayList<Object>();
	
	/**
	 * 1-based page number; each request asks for 10 rows via rp.
	 */
	private int page = 1;
	
	/**
	 * Index of the row whose delete request is pending; -1 means none.
	 */
	private int selPosition = -1;
	
	private ASKFragmentAdapter askadapter;
	
	private AbPullToRefreshView mAbPullToRefreshView = null;

	private ListView mlv_articleListView = null;
	
	/**
	 * Filter options; the array index picks the token in the submit handler, which reads each
	 * isFlag() from the same array given to ListDialogadapter.
	 */
	private Rank[] ranks = { new Rank(0, "全部问题", false),
									  new Rank(1, "我的问题", false),
									  new Rank(2, "我的回答", false),
									  new Rank(3, "待解决", false),
									  new Rank(4, "已解决", false) };
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.askfragment, null);
		isPrepared = true;
		// If the fragment is not yet visible or has already loaded, lazyLoad returns without
		// wiring views or loading.
		lazyLoad();
		return view;
	}

	/**
	 * Wires views, listeners and the adapter; it must run before any reply arrives, since the
	 * callbacks use askadapter and mAbPullToRefreshView.
	 */
	private void findView() {
		ll_nolayout = (LinearLayout) view.findViewById(R.id.ll_nolayout);
		imageVi = (ImageView) view.findViewById(R.id.imageVi);
		imageVi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A new filter dialog is built on each tap; the field keeps the latest so the
				// submit handler can dismiss it.
				ab = new Dialog(getActivity(),
						R.style.myDialogTheme);
				View vv = LayoutInflater.from(getActivity())
						.inflate(R.layout.askdialog, null);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						(int) getResources().getDimension(
								R.dimen.common_measure_300dp));
				ListView listview = (ListView) vv.findViewById(R.id.listView1);
				listview.setLayoutParams(layoutParams);
				
				LinearLayout ll_submit = (LinearLayout)vv.findViewById(R.id.ll_submit);
				ll_submit.setVisibility(View.VISIBLE);
				
				Button bt_submit = (Button) vv.findViewById(R.id.bt_submit);
				
				bt_submit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Example: flags set at indices 1 and 3 give "MYPROVIDE~PENDING"; with no
						// flag set the filter stays empty and is sent as an empty value.
						searchType = "";
						for(int i=0;i<ranks.length;i++){
							if(ranks[i].isFlag()){
								if(!"".equals(searchType)){
									searchType = searchType + "~";
								}
								switch (i) {
								case 0:
									searchType = searchType + "ALL";
									break;
								case 1:
									searchType = searchType + "MYPROVIDE";
									break;
								case 2:
									searchType = searchType + "MYANSWER";
									break;
								case 3:
									searchType = searchType + "PENDING";
									break;
								case 4:
									searchType = searchType + "SOLVED";
									break;
								default:
									break;
								}
							}
						}
						// Clearing and resetting page to 1 before the request empties the list at
						// once and makes getLoadDataJson replace rather than append.
						listItems.clear();
						askadapter.notifyDataSetChanged();
						page = 1;
						getdata("true", false);
						if(ab.isShowing()){
							ab.dismiss();
						}
					}
				});
				
				ListDialogadapter ld = new ListDialogadapter(getActivity(),
						ranks,ASKFragment.this);
				listview.setAdapter(ld);
				ab.setContentView(vv);
				ab.show();
				// The window size, 350dp by 365dp from dimension resources, is applied after
				// show().
				WindowManager.LayoutParams params = ab.getWindow().getAttributes();
				params.width = (int) getResources()
						.getDimension(R.dimen.common_measure_350dp);
				params.height = (int) getResources().getDimension(
						R.dimen.common_measure_365dp);
				ab.getWindow().setAttributes(params);
			}
		});
		rl_ask_question = (RelativeLayout) view.findViewById(R.id.rl_ask_question);
		rl_ask_question.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Title and back label are static values set before each screen is started from
				// this class.
				GameURL.Title = "提问";
				GameURL.BackName = "问吧";
				Intent intent = new Intent(getActivity(),AskingQuestionsActivity.class);
				// Request code 100 makes onActivityResult reload page 1 whatever result comes
				// back.
				startActivityForResult(intent, 100);
			}
		});
		mlv_articleListView = (ListView) view
				.findViewById(R.id.mlv_articleListView);
		
		mAbPullToRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.mAbPullToRefreshView);

		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(
						R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(
						R.drawable.progress_circular));
		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						// A header pull reloads page 1 without the progress dialog.
						page = 1;
						getdata("false", false);
					}
				});

		mAbPullToRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						page++; // 自增的页码 做判断用
						getdata("false", false);
					}
				});
		
		// 点击Item监听
		mlv_articleListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

							// Only question rows open the detail screen; request code 300 lets
							// onActivityResult update that row's reply count.
							if(listItems.get(position) instanceof KnowQuestionList){
								KnowQuestionList knowQuestionList = (KnowQuestionList) listItems.get(position);
								Intent intent = new Intent(getActivity(),ASKInfoActivity.class);
								GameURL.BackName = "问吧";
								GameURL.Title = "问题详情";
								intent.putExtra("KnowQuestionList", knowQuestionList);
								startActivityForResult(intent, 300);
							}
					}

				});
		
		mlv_articleListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View view, int position, long id) {
						if(listItems.get(position) instanceof KnowQuestionList){
							KnowQuestionList knowQuestionList = (KnowQuestionList) listItems.get(position);
							// Only the user who posted the question gets the delete dialog. The
							// user id is taken from the first field of GameURL.UserLog and parsed
							// as an int. Returning true consumes the long press, so the row's
							// click does not also open the question.
							if(knowQuestionList.getUserid() == Integer.parseInt(GameURL.UserLog(getActivity())[0])){
								// Remembered so onFinish can remove this row once the delete reply
								// succeeds.
								selPosition = position;
								
								// This local dialog shadows the field ab, so the filter dialog
								// reference is left alone.
								Dialog ab = new Dialog(getActivity(),
										R.style.myDialogTheme);
								View vv = LayoutInflater.from(getActivity()).inflate(
										R.layout.attentionfriendsortadapterdialog,
										null);
								TextView tv_title = (TextView) vv
										.findViewById(R.id.tv_title);
								tv_title.setText("删除");
								TextView tv_main_context = (TextView) vv
										.findViewById(R.id.tv_main_context);
								tv_main_context.setText("确定要删除吗？");
								LinearLayout fuo = (LinearLayout) vv
										.findViewById(R.id.xjph_localList);
								LinearLayout shi = (LinearLayout) vv
										.findViewById(R.id.xjph_localList2);
								fuo.setOnClickListener(new View.OnClickListener() {
									public void onClick(View arg0) {
										ab.dismiss();
									}
								});
								shi.setOnClickListener(new View.OnClickListener() {
								public void onClick(View arg0) {
									String url = GameURL.URL
											+ "interfaceapi/know/knowquestion!deleteMobileKnowQuestion.action?"
											+ "token="+GameURL.Token(getActivity())
											+"&id=" + knowQuestionList.getId();
									Comm comm = new Comm(getActivity());
									comm.setOnDownloadListener(ASKFragment.this);
									// The DEL_DATA tag routes the reply to the delete branch of
									// onFinish; the dialog closes without waiting for it.
									comm.load(DEL_DATA, url, "", "true", false);
									ab.dismiss();
								}
								});
								ab.setContentView(vv);
								ab.show();
							}else{
								return true;
							}
							return true;
						}else{
							// For rows that are not questions the long press is not consumed.
							return false;
						}
					}
				});
		
		askadapter = new ASKFragmentAdapter(getActivity(),getActivity(), listItems);
		askadapter.setSimpleResultBack(this);
		mlv_articleListView.setAdapter(askadapter);
		// Default filter, set last so the first getdata in lazyLoad requests all questions.
		searchType = "ALL";
	}

	/**
	 * Builds the list URL from the token, searchType, page and rp=10, e.g. page 2 with filter ALL
	 * ends "&searchType=ALL&page=2&rp=10". isShowDialog is passed as the text "true" or "false";
	 * needShowCache is true only for the first load in lazyLoad.
	 */
	private void getdata(String isShowDialog, boolean needShowCache) {
		String url = GameURL.URL
				+ "interfaceapi/know/knowquestion!getMobileKnowQuestionList.action?"
				+ "token="
				+ GameURL.Token(getActivity())
				+ "&searchType="+searchType
				+ "&page=" + page + "&rp=" + 10;
		MyLog.e("zh", url);
		Comm c = new Comm(getActivity());
		c.setOnDownloadListener(this);
		c.load(LOAD_DATA, url, "", isShowDialog, needShowCache);
	}
	
	private void getLoadDataJson(JSONObject jsonObject) throws JSONException{
		// Page 1 replaces the list and any later page appends to it. Page is bumped before the
		// reply comes, and onError and onCancel step it back when a footer load does not complete.
		if(page == 1){
			listItems.clear();
		}
		// The array arrives as a string field and is parsed separately; a missing key in any item
		// throws, and rows added before that stay in the list.
		String st = jsonObject.getString("knowQuestionList");
		JSONArray js = new JSONArray(st);
		if(js.length()>0){
			for (int k = 0; k < js.length(); k++) {
				JSONObject jo = js.getJSONObject(k);
				KnowQuestionList kq = new KnowQuestionList();
				kq.setId(jo.getInt("id"));
				kq.setRewardpoints(jo.getInt("rewardpoints"));
				kq.setText(jo.getString("text"));
				kq.setReplyTotal(jo.getString("replyTotal"));
				kq.setCreatedate(jo.getString("createdate"));
				kq.setKnowStatus(jo.getString("knowStatus"));
				// jo is switched to the nested user object, so every question field must be read
				// before this line.
				jo = jo.getJSONObject("user");
				kq.setImg(jo.getString("img"));
				kq.setUserid(jo.getInt("id"));
				kq.setUsername(jo.getString("name"));
				listItems.add(kq);
			}
			mlv_articleListView.setBackgroundColor(Color.TRANSPARENT);
		}else{
			// An empty page keeps loaded rows visible; e.g. a footer load of page 3 returning
			// nothing with 20 rows shown leaves the list up, and only an empty list shows the
			// empty layout.
			if(listItems.size()>0){
				ll_nolayout.setVisibility(View.GONE);
				mAbPullToRefreshView.setVisibility(View.VISIBLE);
			}else{
				ll_nolayout.setVisibility(View.VISIBLE);
				mAbPullToRefreshView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onFinish(String id) {
		// Fetches the stored reply text for this tag.
		String str = Comm.getJSONObject(id, getActivity());
		JSONObject j;
		try {
			j = new JSONObject(str);
			int code = j.getInt("code");
			// A code of zero or more counts as success; a negative code on a list load only shows
			// the empty layout when nothing is loaded.
			if(code>=0){
				if (LOAD_DATA.equals(id)) {
					// The list is shown before parsing; getLoadDataJson can switch back to the
					// empty layout when the first page is empty.
					ll_nolayout.setVisibility(View.GONE);
					mAbPullToRefreshView.setVisibility(View.VISIBLE);
					getLoadDataJson(j);
				}else if(DEL_DATA.equals(id)){
					String codeDesc = j.getString("codeDesc");
					// codeDesc holds nested JSON text, and the message shown comes from its msg
					// field.
					codeDesc = new JSONObject(codeDesc).getString("msg");
					if(selPosition!=-1){
						listItems.remove(selPosition);
					}
					selPosition = -1;
					Toast.makeText(getActivity(), codeDesc, 2000).show();
				}
			}else if(code<0){
				if (LOAD_DATA.equals(id)) {
					if(listItems.size()==0){
						listItems.clear();
						ll_nolayout.setVisibility(View.VISIBLE);
						mAbPullToRefreshView.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after a parse exception, so the refresh indicators always stop.
		askadapter.notifyDataSetChanged();
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onProgress(int id, int percent) {

	}

	@Override
	public void onError(String id, int errorCode) {
		if (LOAD_DATA.equals(id)) {
			// A failed footer load gives back its page number; page 1 is never stepped below 1.
			if(page > 1) page--;
			if(listItems.size()==0){
				listItems.clear();
				ll_nolayout.setVisibility(View.VISIBLE);
				mAbPullToRefreshView.setVisibility(View.GONE);
				askadapter.notifyDataSetChanged();
			}else{
				ll_nolayout.setVisibility(View.GONE);
				mAbPullToRefreshView.setVisibility(View.VISIBLE);
			}
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onCancel(String id) {
		if (LOAD_DATA.equals(id)) {
			if(page > 1) page--;
			if(listItems.size()==0){
				listItems.clear();
				ll_nolayout.setVisibility(View.VISIBLE);
				mAbPullToRefreshView.setVisibility(View.GONE);
				askadapter.notifyDataSetChanged();
			}else{
				ll_nolayout.setVisibility(View.GONE);
				mAbPullToRefreshView.setVisibility(View.VISIBLE);
			}
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void resultBack(Object obj) {
		
		// A null result from the adapter opens the ask screen, the same as tapping
		// rl_ask_question.
		if(obj == null){//提问
			GameURL.Title = "提问";
			GameURL.BackName = "问吧";
			Intent intent = new Intent(getActivity(),AskingQuestionsActivity.class);
			startActivityForResult(intent, 100);
		}else if(obj instanceof Integer){
			
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A search (200) reloads only when it returns data; an ask (100) always reloads page 1.
		if((requestCode == 200 && data != null)||requestCode == 100){//搜索、提问
			page = 1;
			getdata("true", false);
		}else if(requestCode == 300 && data != null){//问题详情
			// The reply count is updated in place by question id instead of reloading; a null or
			// empty count leaves the list unchanged.
			int KnowQuestionId = data.getIntExtra("KnowQuestionId", -1);
			String ReplyTotal = data.getStringExtra("ReplyTotal");
			if(ReplyTotal == null || "".equals(ReplyTotal))
				return;
			KnowQuestionList k;
			for(int i=0;i<listItems.size();i++){
				k = (KnowQuestionList) listItems.get(i);
				if(k.getId() == KnowQuestionId){
					k.setReplyTotal(ReplyTotal);
					break;
				}
			}
			askadapter.notifyDataSetChanged();
		}
	}
	
	/*
	 * 搜索
	 */
	public void search(String message){
		// The current filter goes with the search text, and request code 200 reloads page 1 when
		// the search screen returns data.
		GameURL.BackName = "问吧";
		GameURL.Title = "搜索结果";
		Intent intent = new Intent(getActivity(),SearchListActivity.class);
		intent.putExtra("SearchListType", "SEARCHlIST_ASK");
		intent.putExtra("SearchType", searchType);
		intent.putExtra("message", message);
		startActivityForResult(intent, 200);
	}
	
	@Override
	public void onReadCache(String id, String json) {
		// Cached JSON is parsed as a live list reply would be; only LOAD_DATA is handled, and the
		// indicators are stopped either way.
		try {
			JSONObject jsonObject = new JSONObject(json);
			int code = jsonObject.getInt("code");
			if(code>=0){
				if(LOAD_DATA.equals(id)){
					ll_nolayout.setVisibility(View.GONE);
					mAbPullToRefreshView.setVisibility(View.VISIBLE);
					getLoadDataJson(jsonObject);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		askadapter.notifyDataSetChanged();
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}
	
	// 方法必须重写
	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible || !isFirst) {
			return;
		}
		findView();
		getdata("true", true);
		// Cleared only after wiring and the first request, so later visibility changes do not wire
		// listeners a second time.
		isFirst = false;
	}
}
