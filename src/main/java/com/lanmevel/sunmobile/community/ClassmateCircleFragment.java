/*
 * Lists the classmate circle feed with pull-to-refresh paging and handles deleting posts and
 * comments. The view is set up once, the first time it is both created and visible; that first
 * load shows cached data and requests page 1. Every request uses this fragment as its listener,
 * and the callbacks tell the answers apart by request id. A LOAD_CIRCLE answer fills or extends
 * listItems, and a delete answer removes the chosen post or comment locally once the server
 * accepts it. The adapter reports taps through resultBack, which opens the comment popup or the
 * shared delete dialog.
 */
package com.lanmevel.sunmobile.community;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.LazyFragment;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.community.adapter.ClassmateCircleAdapter;
import com.lanmevel.sunmobile.entity.ClassmateCircle;
import com.lanmevel.sunmobile.entity.Comments;
import com.lanmevel.sunmobile.entity.ShareResourceData;
import com.lanmevel.sunmobile.entity.User;
import com.lanmevel.sunmobile.entity.Zan;
import com.lanmevel.sunmobile.resultback.SimpleResultBack;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同学圈：第一行是当前用户的头部，其后是同学圈动态，每页10条。
 */
public class ClassmateCircleFragment extends LazyFragment implements
		Comm.OnDownloadListener, SimpleResultBack {

	private View view;
	/**
	 * These request ids are passed to Comm.load and matched in the callbacks to tell the answers
	 * apart.
	 */
	private static String LOAD_DATA = "LOAD_CIRCLE";
	private static String DEL_CIRCLE = "DEL_CIRCLE";
	private static String DEL_COMMENT = "DEL_COMMENT";

	/**
	 * This is set once onCreateView has inflated the view, so lazyLoad cannot run findView before
	 * the view exists.
	 */
	private boolean isPrepared;

	/**
	 * This is the 1-based page last requested. A failed load of a later page steps it back, so the
	 * next footer pull asks for the same page again.
	 */
	private int page = 1;

	/** 第0项是当前用户，其后是ClassmateCircle */
	private List<Object> listItems = new ArrayList<Object>();

	private ClassmateCircleAdapter circleAdapter;

	private AbPullToRefreshView mAbPullToRefreshView = null;

	private ListView mlv_articleListView = null;

	private Dialog delDialog;
	private View deleteDialogView;
	private LinearLayout deleteLayout;

	/** 正在删除的动态 */
	private ClassmateCircle delCircle;
	/** 正在删除的评论：{行位置, 评论id} */
	private int[] delComment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.classmatecircle_fragment, null);
		isPrepared = true;
		// This covers a fragment made visible before its view existed, when the hint alone called
		// lazyLoad too early.
		lazyLoad();
		return view;
	}

	private void findView() {
		mlv_articleListView = (ListView) view
				.findViewById(R.id.mlv_articleListView);
		mAbPullToRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.mAbPullToRefreshView);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						// Pulling down restarts at page 1, whose answer replaces the list; it
						// shows no loading dialog and reads no cache.
						page = 1;
						getdata("false", false);
					}
				});
		mAbPullToRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						// page is raised before the request; a failed answer or an error lowers it
						// again.
						page++;
						getdata("false", false);
					}
				});

		circleAdapter = new ClassmateCircleAdapter(getActivity(), listItems);
		circleAdapter.setSimpleResultBack(this);
		mlv_articleListView.setAdapter(circleAdapter);

		// 删除动态和删除评论共用一个确认框，每次显示前换上对应的删除动作
		delDialog = new Dialog(getActivity(), R.style.myDialogTheme);
		deleteDialogView = LayoutInflater.from(getActivity()).inflate(
				R.layout.attentionfriendsortadapterdialog, null);
		((TextView) deleteDialogView.findViewById(R.id.tv_title)).setText("删除");
		((TextView) deleteDialogView.findViewById(R.id.tv_main_context))
				.setText("确定要删除吗？");
		LinearLayout cancelLayout = (LinearLayout) deleteDialogView
				.findViewById(R.id.xjph_localList);
		// This is the confirm button; resultBack gives it a new click listener before each
		// deletion.
		deleteLayout = (LinearLayout) deleteDialogView
				.findViewById(R.id.xjph_localList2);
		cancelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				delDialog.dismiss();
			}
		});
		delDialog.setContentView(deleteDialogView);
	}

	private void getdata(String isShowDialog, boolean needShowCache) {
		// rp fixes the page size at 10.
		String url = GameURL.URL
				+ "interfaceapi/sns/sns!getDynamicList.action?token="
				+ GameURL.Token(getActivity()) + "&page=" + page + "&rp=" + 10;
		MyLog.e("zh", url);
		Comm c = new Comm(getActivity());
		c.setOnDownloadListener(this);
		// needShowCache is true only for the first load, made from lazyLoad.
		c.load(LOAD_DATA, url, "", isShowDialog, needShowCache);
	}

	private void getLoadDataJson(JSONObject jsonObject) throws JSONException {
		// 第1页替换整个列表，并以回复中的当前用户作为头部
		if (page == 1) {
			listItems.clear();
			User user = getUser(jsonObject.getJSONObject("user"));
			circleAdapter.setUser(user);
			listItems.add(user);
		}
		// A missing dynamicList throws JSONException. For page 1 the list has already been cleared
		// and the user added by then.
		JSONArray js = jsonObject.getJSONArray("dynamicList");
		for (int i = 0; i < js.length(); i++) {
			listItems.add(getCircle(js.getJSONObject(i)));
		}
	}

	/** 解析一个用户：id、name、img、loginName，可选backgroundimg */
	static User getUser(JSONObject udd) throws JSONException {
		User user = new User();
		user.setId(udd.getInt("id"));
		user.setName(udd.getString("name"));
		user.setImg(udd.getString("img"));
		user.setLoginName(udd.getString("loginName"));
		if (udd.has("backgroundimg")) {
			user.setBackgroundimg(udd.getString("backgroundimg"));
		}
		return user;
	}

	/** 解析一条评论，字段与动态详情中的commentList相同 */
	static Comments getComments(JSONObject cjObject) throws JSONException {
		Comments comments = new Comments();
		comments.setId(cjObject.getInt("id"));
		comments.setContent(cjObject.getString("content"));
		comments.setParentId(cjObject.getInt("parentId"));
		comments.setBeReplyUserName(cjObject.getString("beReplyUserName"));
		comments.setTagetId(cjObject.getInt("targetId"));
		comments.setCreateDate(cjObject.getString("createDate"));
		comments.setTagetType(cjObject.getString("targetType"));
		comments.setBeReplyUserID(cjObject.getInt("beReplyUserId"));
		JSONObject userJsonObject = cjObject.getJSONObject("user");
		comments.getUser().setId(userJsonObject.getInt("id"));
		comments.getUser().setName(userJsonObject.getString("name"));
		comments.getUser().setImg(userJsonObject.getString("img"));
		comments.getUser().setLoginName(userJsonObject.getString("loginName"));
		return comments;
	}

	/** 解析一条动态，字段与动态详情的dynamicData相同，分享另带shareResourceData.allowLearn */
	static ClassmateCircle getCircle(JSONObject jObject) throws JSONException {
		// Required keys throw JSONException when absent. content, zanList and commentList are
		// optional, and content defaults to an empty string.
		ClassmateCircle circle = new ClassmateCircle();
		circle.setId(jObject.getInt("id"));
		circle.setScope(jObject.getString("scope"));
		circle.setCommentTotal(jObject.getInt("commentTotal"));
		circle.setCreatedate(jObject.getString("createdate"));
		circle.setTargetId(jObject.getInt("targetId"));
		circle.setType(jObject.getString("type"));
		circle.setZanTotal(jObject.getInt("zanTotal"));
		circle.setContent(jObject.has("content") ? jObject.getString("content") : "");
		circle.setIsNotPraise(jObject.getInt("isNotPraise"));

		JSONObject udd = jObject.getJSONObject("user");
		circle.getUser().setId(udd.getInt("id"));
		circle.getUser().setName(udd.getString("name"));
		circle.getUser().setImg(udd.getString("img"));
		circle.getUser().setLoginName(udd.getString("loginName"));
		// iconPerm entries are stored as strings, whatever their JSON type.
		JSONArray iconPermArr = udd.getJSONArray("iconPerm");
		for (int i = 0; i < iconPermArr.length(); i++) {
			circle.getUser().getIconPerm().add(iconPermArr.get(i).toString());
		}
		if (jObject.has("zanList")) {
			JSONArray zlist = jObject.getJSONArray("zanList");
			for (int i = 0; i < zlist.length(); i++) {
				JSONObject zjObject = zlist.getJSONObject(i);
				Zan zan = new Zan();
				zan.setUserId(zjObject.getInt("userId"));
				zan.setUserName(zjObject.getString("userName"));
				zan.setTagetId(zjObject.getInt("targetId"));
				zan.setTagetType(zjObject.getString("targetType"));
				circle.getZanList().add(zan);
			}
		}
		if (jObject.has("commentList")) {
			JSONArray clist = jObject.getJSONArray("commentList");
			for (int i = 0; i < clist.length(); i++) {
				circle.getCommentList().add(getComments(clist.getJSONObject(i)));
			}
		}
		// 原创（D）带图片，分享带被分享的资源
		if (circle.getType().equals("D")) {
			// A D post must carry both thumbnail and images arrays.
			JSONArray jsonArray = jObject.getJSONArray("thumbnail");
			for (int i = 0; i < jsonArray.length(); i++) {
				circle.getThumbnail().add(jsonArray.getString(i));
			}
			jsonArray = jObject.getJSONArray("images");
			for (int i = 0; i < jsonArray.length(); i++) {
				circle.getImages().add(jsonArray.getString(i));
			}
		} else {
			// Any other type must carry shareResourceData, whose thumbnail is optional.
			JSONObject shareJsonObject = jObject.getJSONObject("shareResourceData");
			ShareResourceData shareResourceData = new ShareResourceData();
			shareResourceData.setId(shareJsonObject.getInt("id"));
			shareResourceData.setTitle(shareJsonObject.getString("title"));
			if (shareJsonObject.has("thumbnail")) {
				shareResourceData.setThumbnail(shareJsonObject.getString("thumbnail"));
			}
			shareResourceData.setAllowLearn(shareJsonObject.getBoolean("allowLearn"));
			circle.setShareResourceData(shareResourceData);
		}
		return circle;
	}

	@Override
	public void onFinish(String id) {
		try {
			// Fetches the answer text for this request id through Comm, so one listener serves all
			// three request kinds.
			String str = Comm.getJSONObject(id, getActivity());
			JSONObject jsonObject = new JSONObject(str);
			// code 0 marks success; any other code shows codeDesc as the message.
			if (jsonObject.getInt("code") == 0) {
				if (LOAD_DATA.equals(id)) {
					getLoadDataJson(jsonObject);
				} else if (DEL_CIRCLE.equals(id)) {
					// Removes the post object that resultBack stored, without reloading the page.
					listItems.remove(delCircle);
					Toast.makeText(getActivity(), jsonObject.getString("codeDesc"), 2000).show();
				} else if (DEL_COMMENT.equals(id)) {
					// delComment[0] is the row and [1] the comment id. For example, {3, 57}
					// removes comment 57 from row 3 and lowers that post's count by one.
					ClassmateCircle circle = (ClassmateCircle) listItems.get(delComment[0]);
					for (int i = 0; i < circle.getCommentList().size(); i++) {
						if (circle.getCommentList().get(i).getId() == delComment[1]) {
							circle.getCommentList().remove(i);
							circle.setCommentTotal(circle.getCommentTotal() - 1);
							break;
						}
					}
					Toast.makeText(getActivity(), jsonObject.getString("codeDesc"), 2000).show();
				}
			} else {
				// A refused load of a later page is undone, so the next footer pull retries it.
				if (LOAD_DATA.equals(id) && page > 1) {
					page--;
				}
				Toast.makeText(getActivity(), jsonObject.getString("codeDesc"), 2000).show();
			}
		} catch (Exception e) {
			// Parse errors are only logged. The list is still refreshed and both pull indicators
			// are stopped below.
			e.printStackTrace();
		}
		// This runs for every answer, so the header and footer indicators do not stay spinning.
		circleAdapter.notifyDataSetChanged();
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onReadCache(String id, String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Cached data goes through the same parser as a live answer, so with page at 1 it
			// replaces the list.
			if (jsonObject.getInt("code") == 0 && LOAD_DATA.equals(id)) {
				getLoadDataJson(jsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		circleAdapter.notifyDataSetChanged();
	}

	@Override
	public void onError(String id, int type) {
		// A network error undoes the page step like a refused answer, but shows no message.
		if (LOAD_DATA.equals(id) && page > 1) {
			page--;
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onProgress(int cur, int max) {
	}

	@Override
	public void onCancel(String id) {
	}

	/**
	 * 列表的回调：Long 点了头部头像；Integer 评论这条动态；String[] {动态id, 评论id, 评论人id}
	 * 回复别人的评论；int[] {行位置, 评论id} 删除自己的评论；ClassmateCircle 删除自己的动态。
	 */
	@Override
	public void resultBack(Object obj) {
		if (obj instanceof Long) {
			// These static fields are set as shared state before the history screen starts.
			GameURL.BackName = "同学圈";
			GameURL.Title = "分享与评论";
			Intent intent = new Intent(getActivity(), ShareHistoryActivity.class);
			// The Long id is narrowed to int for the extra.
			intent.putExtra("friendId", ((Long) obj).intValue());
			startActivity(intent);
		} else if (obj instanceof Integer) {
			Intent intent = new Intent(getActivity(), SelectPicPopupWindow.class);
			intent.putExtra("poptype", 2);
			intent.putExtra("targetid", (Integer) obj);
			// Request code 100 sends the popup's result to onActivityResult, which reloads page 1.
			startActivityForResult(intent, 100);
		} else if (obj instanceof String[]) {
			String[] str = (String[]) obj;
			Intent intent = new Intent(getActivity(), SelectPicPopupWindow.class);
			intent.putExtra("poptype", 3);
			// All three parts are parsed as ints; a non-numeric part throws NumberFormatException
			// here.
			intent.putExtra("targetid", Integer.parseInt(str[0]));
			intent.putExtra("parentId", Integer.parseInt(str[1]));
			intent.putExtra("becommentuserid", Integer.parseInt(str[2]));
			startActivityForResult(intent, 100);
		} else if (obj instanceof int[]) {
			// The pending comment is kept in a field and read when confirm is tapped. The new
			// listener replaces the one any earlier deletion set.
			delComment = (int[]) obj;
			deleteLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = GameURL.URL
							+ "interfaceapi/comment/comment!delete.action?token="
							+ GameURL.Token(getActivity()) + "&id=" + delComment[1];
					Comm comm = new Comm(getActivity());
					comm.setOnDownloadListener(ClassmateCircleFragment.this);
					// Deletes show a loading dialog and skip the cache.
					comm.load(DEL_COMMENT, url, "", "true", false);
					delDialog.dismiss();
				}
			});
			delDialog.show();
		} else if (obj instanceof ClassmateCircle) {
			delCircle = (ClassmateCircle) obj;
			deleteLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = GameURL.URL
							+ "interfaceapi/share/share!delete.action?token="
							+ GameURL.Token(getActivity()) + "&id=" + delCircle.getId();
					Comm comm = new Comm(getActivity());
					comm.setOnDownloadListener(ClassmateCircleFragment.this);
					comm.load(DEL_CIRCLE, url, "", "true", false);
					delDialog.dismiss();
				}
			});
			delDialog.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 评论或回复成功后从第1页重新加载
		if (requestCode == 100 && data != null) {
			page = 1;
			getdata("true", false);
		}
	}

	@Override
	protected void lazyLoad() {
		// 视图已创建且可见时只加载一次
		if (!isPrepared || !isVisible || !isFirst) {
			return;
		}
		// findView runs here rather than in onCreateView, so the list and dialog are set up only
		// when the page is first shown.
		findView();
		getdata("true", true);
		// isFirst is cleared once the request is sent, so later visibility changes never reload;
		// refreshing is left to the pull gestures.
		isFirst = false;
	}
}
