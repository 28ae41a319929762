/*
 * Lists the user's collected notes in a pull-to-refresh list, fetching pages of 10 from the
 * collect list endpoint, filtered by the selected tag ids and the search text. lazyLoad builds the
 * views and fetches once the fragment is prepared, visible and shown for the first time; pulling
 * the header reloads page 1 and pulling the footer asks for the next page. Every reply comes back
 * through onFinish under the request id LOADINFO or DEL_COLLECT_DATA, which fills myNotes, merges
 * tagList and switches between the list and the empty view. A tag dialog edits tagIdList through
 * resultBack, and a long-press dialog moves a note to a label or sends the collect action for it,
 * using selPosition to find the row.
 */
package com.lanmevel.sunmobile.myself;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanmevel.sunmobile.LazyFragment;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.comm.Comm.OnDownloadListener;
import com.lanmevel.sunmobile.entity.MyNotes;
import com.lanmevel.sunmobile.entity.Rank;
import com.lanmevel.sunmobile.myself.adapter.CollectTagAdapter;
import com.lanmevel.sunmobile.myself.adapter.MyNoteAdapter;
import com.lanmevel.sunmobile.resultback.SimpleResultBack;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;
import com.lanmevel.sunmobile.view.AbPullToRefreshView.OnFooterLoadListener;
import com.lanmevel.sunmobile.view.AbPullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyNoteCollectFragment extends LazyFragment implements
		OnDownloadListener, SimpleResultBack {
	private ImageView imageView1;
	private Dialog dialog;
	/**
	 * 1-based page number sent as page=; refresh, tag filter, search and return from details all
	 * reset it to 1.
	 */
	private int page = 1;
	private String message = "";
	/**
	 * Request ids under which Comm reports back, used by onFinish and onError to route each reply.
	 */
	private static String LOADINFO = "LOADINFO";
	private static String DEL_COLLECT_DATA = "DEL_COLLECT_DATA";
	private String url;
	private AbPullToRefreshView mAbPullToRefreshView;
	private List<MyNotes> myNotes;
	private ListView mlv_articleListView;
	private ListView listview;
	/**
	 * Passed as the fourth argument of Comm.load; onCreateView sets it to "true", while refresh,
	 * paging and return from details set it to "false".
	 */
	private String istype = "true";
	private MyNoteAdapter myNoteAdapter;
	/**
	 * Tags offered in the filter dialog, merged from each list reply by id so that repeated loads
	 * add no duplicates.
	 */
	private List<Rank> tagList = new ArrayList<Rank>();
	/**
	 * Ids of the tags checked in the dialog; getData joins them with "~" into the tagId parameter.
	 */
	private List<Integer> tagIdList = new ArrayList<Integer>();
	private CollectTagAdapter collectTagAdapter;
	/**
	 * Row of the last long press; the dialog actions read it, and the DEL_COLLECT_DATA reply
	 * removes that row.
	 */
	private int selPosition = -1;

	@Override
	protected void lazyLoad() {
		// isFirst is cleared before the views are built, so findView and the first fetch run at
		// most once per fragment instance.
		if (!isPrepared || !isVisible || !isFirst)
			return;
		isFirst = false;
		findView();
		getData("true", true);

	}

	private View view;
	private boolean isPrepared;
	private RelativeLayout rl_no;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mynotecollect, null);
		isPrepared = true;
		istype = "true";
		// isPrepared must be set before this call; if the fragment is not visible yet, lazyLoad
		// returns without building views or fetching.
		lazyLoad();
		return view;
	}

	private void findView() {
		imageView1 = (ImageView) view.findViewById(R.id.imageView1);
		imageView1.setVisibility(View.VISIBLE);
		imageView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter shares tagList and tagIdList with the fragment, so ticking a tag
				// reaches resultBack and changes the filter before Submit is pressed.
				dialog = new Dialog(getActivity(), R.style.myDialogTheme);
				View vv = LayoutInflater.from(getActivity()).inflate(
						R.layout.askdialog, null);
				listview = (ListView) vv.findViewById(R.id.listView1);
				collectTagAdapter = new CollectTagAdapter(getActivity(),
						tagList, tagIdList, MyNoteCollectFragment.this);
				Button btn = (Button) vv.findViewById(R.id.bt_submit);
				btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Submit restarts from page 1 so the filtered result replaces the list
						// rather than being appended to it.
						page = 1;
						getData("false", true);
						dialog.dismiss();
					}
				});
				listview.setAdapter(collectTagAdapter);
				dialog.setContentView(vv);
				dialog.show();
			}
		});

		myNotes = new ArrayList<MyNotes>();
		mlv_articleListView = (ListView) view
				.findViewById(R.id.mlv_articleListView);
		myNoteAdapter = new MyNoteAdapter(myNotes, getActivity(), true);
		mlv_articleListView.setAdapter(myNoteAdapter);
		mlv_articleListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), MyNoteDetails.class);
				intent.putExtra("id", myNotes.get(position).getId() + "");
				intent.putExtra("backName", "我的笔记");
				// Request code 120 makes onActivityResult reload the list when the details screen
				// returns data.
				startActivityForResult(intent, 120);
			}
		});
		mlv_articleListView
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Kept in a field because the dialog listeners and the later asynchronous
						// reply both need the row.
						selPosition = position;
						final Dialog ab = new Dialog(getActivity(),
								R.style.myDialogTheme);
						View vv = LayoutInflater
								.from(getActivity())
								.inflate(R.layout.mycorusecollect_item_log, null);
						LinearLayout l1 = (LinearLayout) vv
								.findViewById(R.id.linear1);
						LinearLayout l2 = (LinearLayout) vv
								.findViewById(R.id.linear2);
						LinearLayout l3 = (LinearLayout) vv
								.findViewById(R.id.linear3);

						l1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent i = new Intent(getActivity(),
										MyCollectLabel.class);
								// Moving to a label uses the collect record id, not the note id;
								// GameURL.Title and BackName are static values set just before the
								// label screen starts.
								i.putExtra("id", myNotes
										.get(selPosition).getCollectId());
								i.putExtra("type", "N");

								GameURL.Title = "移至标签";
								GameURL.BackName = "收藏笔记";

								MyNoteCollectFragment.this.startActivity(i);
								ab.dismiss();
							}
						});

						l2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Comm c = new Comm(getActivity());
								// Uses the note id with targetType=N; the reply comes back as
								// DEL_COLLECT_DATA, and on success onFinish removes the row at
								// selPosition.
								String url = GameURL.URL
										+ "interfaceapi/collect/collect!collect.action?token="
										+ GameURL.Token(getActivity())
										+ "&targetId="
										+ myNotes
												.get(selPosition).getId()
										+ "&targetType=N";
								MyLog.e("zh", url);
								c.setOnDownloadListener(MyNoteCollectFragment.this);
								c.load(DEL_COLLECT_DATA, url, "", "true", false);
								ab.dismiss();
							}
						});
						l3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ab.dismiss();
							}
						});
						ab.setContentView(vv);
						ab.show();
						WindowManager.LayoutParams params = ab.getWindow().getAttributes();
						// Width is applied after show(), once the dialog window exists.
						params.width = (int) getResources().getDimension(
								R.dimen.common_measure_300dp);
						ab.getWindow().setAttributes(params);

						// Returning true consumes the long press.
						return true;
					}
				});
		mAbPullToRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.mAbPullToRefreshView);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						page = 1;
						istype = "false";
						// Passing false as needShowCache makes a pull-to-refresh go to the server
						// instead of any cached copy.
						getData("false", false);
						
					}
				});
		mAbPullToRefreshView
				.setOnFooterLoadListener(new OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						// The page counter moves before the request and is rolled back on
						// error, so a failed load asks for that page again next time.
						page++;
						istype = "false";
						getData("false", false);
					}
				});
		rl_no = (RelativeLayout) view.findViewById(R.id.rl_no);
		rl_no.setVisibility(View.GONE);
	}

	/**
	 * Builds the list URL from page, tagIdList and message, for example tag ids [3, 7, 12] become
	 * tagId=3~7~12 and an empty list gives tagId=; the reply is delivered to onFinish under
	 * LOADINFO.
	 */
	private void getData(String isShowDialog, boolean needShowCache) {
		String tagId = "";
		if (tagIdList.size() > 0) {
			for (int i = 0; i < tagIdList.size(); i++) {
				tagId += tagIdList.get(i);
				if (i != tagIdList.size() - 1) {
					tagId += "~";
				}
			}
		}
		url = GameURL.URL
				+ "interfaceapi/collect/collect!getCollectList.action?token="
				+ GameURL.Token(getActivity()) + "&type=N&rp=10&page=" + page
				+ "&userId=" + GameURL.UserLog(getActivity())[0] + "&tagId="
				+ tagId + "&searchContent=" + message;
		MyLog.e("zh", url);
		Comm comm = new Comm(getActivity());
		comm.setOnDownloadListener(this);
		comm.load(LOADINFO, url, "", istype, needShowCache);
	}

	@Override
	public void onFinish(String id) {
		try {
			// The reply text is looked up by request id; an empty string skips parsing, but the
			// list and the refresh spinners are still updated below.
			String str = Comm.getJSONObject(id, getActivity());
			if (!StrUtils.isEmpty(str)) {
				JSONObject jsonObject = new JSONObject(str);
				int code = jsonObject.getInt("code");
				// A non-negative code means success; a negative code shows the server's "desc"
				// text as a toast.
				if (code >= 0) {
					if (id.equals(LOADINFO)) {
						String s = jsonObject.getString("collectList");
						JSONArray jsonArray = new JSONArray(s);
						// An empty page leaves the current rows alone and shows the empty view
						// only when no rows are loaded at all.
						if (jsonArray.length() > 0) {// 数据判断
							rl_no.setVisibility(View.GONE);
							mAbPullToRefreshView.setVisibility(View.VISIBLE);
							// Page 1 replaces the list; every later page is appended after the
							// rows already shown.
							if (page == 1) {
								myNotes.clear();
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								MyNotes n = new MyNotes();
								JSONObject object = jsonArray.getJSONObject(i);
								// The collect record id comes from the outer object, while the
								// note's own id and fields come from the nested "note" object.
								n.setCollectId(object.getInt("id"));
								JSONObject o = object.getJSONObject("note");
								n.setId(o.getInt("id"));
								n.setTitle(o.getString("title"));
								n.setContent(o.getString("content"));
								n.setTargettype(o.getString("type"));
								n.setCreatorName(o.getString("creatorName"));
								n.setZanTotal(o.getInt("zanTotal"));
								n.setCollectTotal(o.getInt("collectTotal"));
								n.setCreatedate(o.getString("createdate"));
								myNotes.add(n);
							}
						} else {
							if (myNotes.size() > 0) {
								rl_no.setVisibility(View.GONE);
								mAbPullToRefreshView.setVisibility(View.VISIBLE);
							} else {
								rl_no.setVisibility(View.VISIBLE);
								mAbPullToRefreshView.setVisibility(View.GONE);
							}
						}
						// A tag already in tagList keeps its existing entry, including its checked
						// flag, and only new ids are added.
						jsonArray = jsonObject.getJSONArray("tagList");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							Rank rank = new Rank();
							rank.setId(object.getInt("id"));
							rank.setName(object.getString("name"));
							rank.setFlag(object.getBoolean("isNotChecked"));

							boolean has = false;
							for (int j = 0; j < tagList.size(); j++) {
								if (tagList.get(j).getId() == rank.getId()) {
									has = true;
									break;
								}
							}
							if (!has) {
								tagList.add(rank);
							}
						}
					} else if (DEL_COLLECT_DATA.equals(id)) {
						// Relies on selPosition still pointing to the row whose remove request was
						// sent.
						myNotes.remove(selPosition);
						Toast.makeText(getActivity(),
								jsonObject.getString("codeDesc"), 2000).show();
						if (myNotes.size() > 0) {// 根据集合数据来判断无数据显示
							rl_no.setVisibility(View.GONE);
							mAbPullToRefreshView.setVisibility(View.VISIBLE);
						} else {
							rl_no.setVisibility(View.VISIBLE);
							mAbPullToRefreshView.setVisibility(View.GONE);
						}
					}
				} else {
					String desc = jsonObject.getString("desc");
					Toast.makeText(getActivity(), desc, 2000).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after every reply, including one that failed to parse, so the adapter refreshes and
		// both spinners stop.
		myNoteAdapter.notifyDataSetChanged();
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onError(String id, int errorCode) {
		// Undoes the footer's page++, e.g. page 2 becomes 3, the load fails and page goes back to
		// 2, so the next pull asks for page 3 again.
		if (LOADINFO.equals(id) && page > 1) {
			page--;
		}
		// A failure with no rows loaded shows the empty view; rows that are already loaded stay on
		// screen.
		if (myNotes.size() == 0) {
			rl_no.setVisibility(View.VISIBLE);
			mAbPullToRefreshView.setVisibility(View.GONE);
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onCancel(String id) {
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onProgress(int id, int percent) {

	}

	@Override
	public void onReadCache(String id, String json) {

	}

	@Override
	public void resultBack(Object obj) {
		// A checked tag adds its id; an unchecked tag removes the first matching id, and an id
		// that is not in the list changes nothing.
		if (obj instanceof Rank) {
			Rank rank = (Rank) obj;
			if (rank.isFlag()) {
				tagIdList.add(rank.getId());
			} else {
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

	/**
	 * Stores the search text, then reloads from page 1, with no
	 * cache; the Activity is passed in because the fragment may not be attached.
	 */
	public void SeekMessge(String str, FragmentActivity c) {
		// The search text stays in message, so later refreshes and page loads keep the same
		// search.
		message = str;
		page = 1;
		String tagId = "";
		if (tagIdList.size() > 0) {
			for (int i = 0; i < tagIdList.size(); i++) {
				tagId += tagIdList.get(i);
				if (i != tagIdList.size() - 1) {
					tagId += "~";
				}
			}
		}
		url = GameURL.URL
				+ "interfaceapi/collect/collect!getCollectList.action?token="
				+ GameURL.Token(c) + "&type=N&rp=10&page=" + page + "&userId="
				+ GameURL.UserLog(c)[0] + "&tagId=" + tagId + "&searchContent="
				+ message;
		MyLog.e("zh", url);
		Comm comm = new Comm(c);
		comm.setOnDownloadListener(this);
		comm.load(LOADINFO, url, "", istype, false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from the details screen that carries data reloads page 1, whatever the result
		// code is.
		if (requestCode == 120 && data != null) {
			page = 1;
			istype = "false";
			getData("false", false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
