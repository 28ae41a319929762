/*
 * Shows a paged list of recommended courses for one project, loaded from the activity list
 * endpoint with type RECOMMED and ten rows per page. lazyLoad runs the setup once, after the view
 * is inflated and the fragment is visible: it finds the views, picks the user and project, binds
 * RequiredAdapter to the shared list and sends the first request. Pull-down reloads page 1 and
 * pull-up requests the next page. Comm calls back onReadCache with cached JSON and onFinish with
 * network JSON. Both parse the "course" array into Course rows, clearing the list first when page
 * is 1, and a row tap opens a screen chosen by the course's rescode.
 */
package com.lanmevel.sunmobile.study;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.LazyFragment;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.Course;
import com.lanmevel.sunmobile.entity.ProjectList;
import com.lanmevel.sunmobile.practice.WebViewPlayActivity;
import com.lanmevel.sunmobile.resultback.ResultBack;
import com.lanmevel.sunmobile.study.adapter.RequiredAdapter;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;
import com.lanmevel.sunmobile.videoplayer.MainActivity;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐课程fragment
 */
public class RecommendedFragment extends LazyFragment implements Comm.OnDownloadListener, ResultBack{
	/**
	 * Inflated in onCreateView, and findViewById looks up every widget from it, so both need
	 * onCreateView to have run first.
	 */
	private View view = null;
	private RequiredAdapter adapter;
	/**
	 * Backs the adapter built in lazyLoad and is never reassigned; the parsing methods change it
	 * in place and then call notifyDataSetChanged.
	 */
	private List<Course> list = new ArrayList<Course>();
	private int projectId = 0;// 项目id
	/**
	 * One-based page number. Both parsing methods treat page 1 as a fresh load and clear the list,
	 * while any higher page appends to it.
	 */
	private int page = 1;// 页数
	/**
	 * When this is 1, the next non-empty response clears the list and resets it to 0; within this
	 * class it is only ever set to 0.
	 */
	private int type = 0;
	private static String LOAD_ALL = "LOAD_ALL";
	private static String LOAD_STUDYING = "LOAD_STUDYING";
	/**
	 * Filled from the first entry of GameURL.UserLog in lazyLoad and sent as userId in every list
	 * request.
	 */
	private String uid = "";
	/**
	 * getData and both refresh listeners overwrite this with the last list URL they requested; the
	 * click listener keeps its own url field.
	 */
	private String url = "";
	private RelativeLayout rl_no;
	private TextView tv_no;
	private ImageView img_play;
	private String message1;
	/**
	 * Set in onCreateView; lazyLoad goes on only when this flag and LazyFragment's isVisible and
	 * isFirst all allow it.
	 */
	private boolean isPrepared;
	private Course currentCourse;

	private int lastIndex = 0;
	private String title = "";
	public void search(String message, StudyActivity studyActivity) {
	}
	
	/**
	 * isPrepared is set before lazyLoad is called, so a fragment that is already visible loads at
	 * once; otherwise nothing loads until a later lazyLoad call finds it visible.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.study_required_list, null);
		isPrepared = true;
		lazyLoad();
		GameURL.getback = "推荐";// 用来返回跳转页面
		return view;
	}

	/**
	 * The request is sent under LOAD_STUDYING, the only id the parsing methods accept.
	 * isShowDialog is passed as the text "true" or "false", and needShowCache lets Comm also
	 * deliver cached data through onReadCache.
	 */
	public void getData(String isShowDialog, boolean needShowCache) {
		Comm comm = new Comm(getActivity());
		comm.setOnDownloadListener(this);
		url = GameURL.URL + "interfaceapi/activity/activity!list.action?token="+GameURL.Token(getActivity())+"&projectId="
				+ projectId + "&userId=" + uid
				+ "&type=RECOMMED&rp=10&page=" + page;
		comm.load(LOAD_STUDYING, url, "", isShowDialog, needShowCache);
	}

	/**
	 * 查找activity中的view
	 */
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mlv_articleListView = null;

	/**
	 * Wires the widgets, the row click handler and both pull listeners; it reads from view, so it
	 * has to follow onCreateView, and lazyLoad calls it.
	 */
	private void findViewById() {
		img_play = (ImageView) view.findViewById(R.id.img_play);
		rl_no = (RelativeLayout) view.findViewById(R.id.rl_no);
		tv_no = (TextView) view.findViewById(R.id.tv_no);
		mlv_articleListView = (ListView) view
				.findViewById(R.id.mlv_articleListView);
		// 下拉刷新
		mAbPullToRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.mAbPullToRefreshView);

		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		// 设置加载更多的样式可自定义
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		// The handler's fields hold values from the last tapped row and are refilled on every
		// click before they are used.
		mlv_articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			int ResId;
			int modId;
			String data;
			String rescode;
			String url;
			int cid = 0;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// For a SCORM row with id 5, resId 7 and modId 3, url ends
				// "&resId=7&modId=3&courseId=5&type=SCORM"; every other rescode also appends
				// "&url=" and the row's own url.
				cid = list.get(position).getId();
				ResId = list.get(position).getResId();
				modId = list.get(position).getModId();
				data = list.get(position).getResource();
				rescode = list.get(position).getRescode();
				
				if(list.get(position).getRescode().equals("SCORM")){
					url = GameURL.URL + "interfaceapi/courseintmgt/playResource.action?token="+GameURL.Token(getActivity())+"&resId=" + ResId
							+ "&modId=" + modId + "&courseId=" + cid
							+ "&type=" + rescode;
				}else{
					url = GameURL.URL + "interfaceapi/courseintmgt/playResource.action?token="+GameURL.Token(getActivity())+"&resId=" + ResId
							+ "&modId=" + modId + "&courseId=" + cid
							+ "&type=" + rescode+"&url="+list.get(position).getUrl();
				}
				// The player URL fixes actAttId at 0 and is handed only to the video player
				// through the "URL" extra.
				String URL = GameURL.URL + "interfaceapi/courseintmgt/course!player.action?token="+GameURL.Token(getActivity())+"&courseId=" + cid
						+ "&actAttId=0&"+"modId="+modId+"&resId="+ResId;
				
				
				// VIDEO rows open MainActivity, SCORM rows open WebViewPlayActivity with type "A",
				// SMCX rows open it with type "B", and every other rescode opens
				// ImageTextDetailsActivity.
				if (list.get(position).getRescode().equals("VIDEO")) {
					Intent intent = new Intent(getActivity(),
							MainActivity.class);
					Bundle bundle = new Bundle();
					// Besides the serialized Course, the ids go in as strings, and the "url" extra
					// is GameURL.URL followed by the row's resource path.
					bundle.putSerializable("Course", list.get(position));
					
					intent.putExtras(bundle);
					intent.putExtra("videoplayer", list.get(position).getResource());
					intent.putExtra("courseId", cid+"");
					intent.putExtra("modId", modId+"");
					intent.putExtra("url", GameURL.URL+data);
					intent.putExtra("resId", ResId+"");
					intent.putExtra("userId", GameURL.UserLog(getActivity())[0]);
					intent.putExtra("actAttId", list.get(position).getAttId()+"");
					intent.putExtra("URL", URL);
					intent.putExtra("type", "A");
					startActivity(intent);
				} else if(list.get(position).getRescode().equals("SCORM")){
					Intent intent = new Intent(getActivity(), WebViewPlayActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("type", "A");
					startActivity(intent);
				} else if(list.get(position).getRescode().equals("SMCX")){
					Intent intent = new Intent(getActivity(), WebViewPlayActivity.class);
					intent.putExtra("type", "B");
					intent.putExtra("url", url);
					startActivity(intent);
				}else {
					// Sets the shared GameURL.Title and BackName before the details screen opens.
					GameURL.Title = "课程";
					GameURL.BackName = "推荐";
					Intent intent = new Intent(getActivity(),ImageTextDetailsActivity.class);
					intent.putExtra("id", cid+"");
					// Request 180 reloads the list in onActivityResult when a result comes back.
					startActivityForResult(intent, 180);
				}
			}
		});
		 // Going back to page 1 makes onFinish replace the rows instead of appending. This reload
		 // shows no dialog and skips the cache.
		 mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
		        @Override
		        public void onHeaderRefresh(AbPullToRefreshView view) {
		        	page = 1;
					url = GameURL.URL+ "interfaceapi/activity/activity!list.action?token="+GameURL.Token(getActivity())+"&projectId="
							+ projectId + "&userId=" + uid + "&type=RECOMMED&rp=10&page=" + page
							;
					Comm c = new Comm(getActivity());
					c.setOnDownloadListener(RecommendedFragment.this);
					c.load(LOAD_STUDYING, url, "","false",false);
		        }
		    });
		 mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
		        @Override
		        public void onFooterLoad(AbPullToRefreshView view) {
		        	// The page is advanced before the request and is rolled back in onError,
		        	// so a failed load-more retries that page on the next try.
		        	page =page+1;
					url = GameURL.URL
							+ "interfaceapi/activity/activity!list.action?token="+GameURL.Token(getActivity())+"&projectId="+projectId +"&userId="+uid
							+"&type=RECOMMED&rp=10&page="+page;
					Comm c = new Comm(getActivity());
					c.setOnDownloadListener(RecommendedFragment.this);
					c.load(LOAD_STUDYING, url, "","false",false);
		        }
		    });
	}

	/**
	 * 网络请求成功
	 */
	@Override
	public void onFinish(String id) {
		JSONObject js = null;
		int code = 0;
		String course = null;
		JSONArray jsonArray = null;
		String s = Comm.getJSONObject(id, getActivity());
		boolean empty = StrUtils.isEmpty(s);
		try {
			if (!empty) {
				js = new JSONObject(s);
				// The list is cleared before code is checked, so a failed page-1 response also
				// leaves it empty.
				if(page == 1){
					list.clear();
				}
				code = js.getInt("code");
				// A code of 0 or more counts as success; a negative code shows the server's
				// codeDesc in a toast.
				if (code >= 0) {	
					course = js.getString("course");
					jsonArray = new JSONArray(course);
					// An empty array adds nothing. On page 2 after a full first page the ten old
					// rows stay, and on page 1 the cleared list brings up the empty message.
					if (jsonArray.length() > 0) {
						if (type == 1) {
							type = 0;
							list.clear();
						}
						if (id.equals(LOAD_STUDYING)) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								// Each element must hold every key read here, because getInt and
								// getString throw on a missing key; rows parsed before the failing
								// element stay in the list.
								currentCourse=new Course();
								currentCourse.setId(jsonObject.getInt("id"));
								currentCourse.setName(jsonObject
										.getString("name"));
								currentCourse.setCatalogName(jsonObject
										.getString("catalogName"));
								currentCourse.setCourseImg(jsonObject
										.getString("courseImg"));
								currentCourse.setResource(jsonObject
										.getString("resource"));
								currentCourse.setZanTotal(jsonObject
										.getInt("zanTotal"));
								currentCourse.setCommentTotal(jsonObject
										.getInt("commentTotal"));
								currentCourse.setDescription(jsonObject
										.getString("description"));
								currentCourse.setSpecialImg(jsonObject
										.getString("specialImg"));
								currentCourse.setRescode(jsonObject
										.getString("rescode"));
								currentCourse.setAllowDown(jsonObject
										.getInt("allowDown"));
								currentCourse.setComplete(jsonObject
										.getInt("complete"));
								currentCourse.setCreateDate(jsonObject
										.getString("createDate"));
								currentCourse.setSnsptag(jsonObject
										.getInt("snsptag"));
								currentCourse.setAttId(jsonObject
										.getInt("attId"));
								currentCourse.setModId(jsonObject
										.getInt("modId"));
								currentCourse.setResId(jsonObject
										.getInt("resId"));
								currentCourse.setUrl(jsonObject.getString("url"));
								list.add(currentCourse);
							lastIndex=-1;
							}
						}
					}

					if (list.size() > 0) {
						rl_no.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					} else {
						rl_no.setVisibility(View.VISIBLE);
						tv_no.setText("暂时没有  \"推荐\" 课程");
					}
				} else {
					Toast.makeText(getActivity(), js.getString("codeDesc"),
							2000).show();
					adapter.notifyDataSetChanged();
				}
				// Both indicators are finished whatever started the request, so one handler serves
				// pull-down and pull-up alike.
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	// 网络请求失败
	@Override
	public void onError(String id, int errorCode) {
		if (page > 1) {
			page--;
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}
	
	@Override
	public void onCancel(String id) {
		
	}
	
	@Override
	public void onProgress(int id, int percent) {
	}


	/**
	 * Parses cached JSON in the same way as onFinish, but hides the empty message as soon as the
	 * array has rows, leaves the refresh indicators alone, and only logs parse failures.
	 */
	@Override
	public void onReadCache(String id,String cache) {

		JSONObject js = null;
		int code = 0;
		String course = null;
		JSONArray jsonArray = null;
		try {
			js = new JSONObject(cache);
			if(page == 1){
				list.clear();
			}
			code = js.getInt("code");
			if (code >= 0) {
					course = js.getString("course");
					jsonArray = new JSONArray(course);
					if (jsonArray.length() > 0) {
						rl_no.setVisibility(View.GONE);
						if (type == 1) {
							type = 0;
							list.clear();
						}
						
						if (id.equals(LOAD_STUDYING)) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								currentCourse=new Course();
								currentCourse.setId(jsonObject.getInt("id"));
								currentCourse.setName(jsonObject
										.getString("name"));
								currentCourse.setCatalogName(jsonObject
										.getString("catalogName"));
								currentCourse.setCourseImg(jsonObject
										.getString("courseImg"));
								currentCourse.setResource(jsonObject
										.getString("resource"));
								currentCourse.setZanTotal(jsonObject
										.getInt("zanTotal"));
								currentCourse.setCommentTotal(jsonObject
										.getInt("commentTotal"));
								currentCourse.setDescription(jsonObject
										.getString("description"));
								currentCourse.setSpecialImg(jsonObject
										.getString("specialImg"));
								currentCourse.setRescode(jsonObject
										.getString("rescode"));
								currentCourse.setAllowDown(jsonObject
										.getInt("allowDown"));
								currentCourse.setComplete(jsonObject
										.getInt("complete"));
								currentCourse.setCreateDate(jsonObject
										.getString("createDate"));
								currentCourse.setSnsptag(jsonObject
										.getInt("snsptag"));
								currentCourse.setAttId(jsonObject
										.getInt("attId"));
								currentCourse.setModId(jsonObject
										.getInt("modId"));
								currentCourse.setResId(jsonObject
										.getInt("resId"));
								currentCourse.setUrl(jsonObject.getString("url"));
								list.add(currentCourse);
							lastIndex=-1;
							}
						}

					}

					if (list.size() > 0) {
						adapter.notifyDataSetChanged();
					} else {
						rl_no.setVisibility(View.VISIBLE);
						tv_no.setText("暂时没有  \"推荐\" 课程");
					}
			} else {
				Toast.makeText(getActivity(), js.getString("codeDesc"),
						2000).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * Makes the next lazyLoad call run its whole setup again, including a new adapter and new
	 * listeners.
	 */
	void setIsFirst(){
		isFirst = true;
	}
	
	@Override
	protected void lazyLoad() {
		// Stops until the view exists, the fragment is visible and the setup has not yet run.
		if(!isPrepared || !isVisible || !isFirst){
			return;
		}else{
			// The starting page comes from shared GameURL.firstPage rather than 1, so when it is above
			// 1 the first response is not treated as a fresh page and old rows are not cleared.
			page = GameURL.firstPage;
			findViewById();
			String[] use = GameURL.UserLog(getActivity());
			uid = use[0];
			// Uses GameURL.projectId1 when it is non-zero, otherwise the id of the first
			// ProjectList entry; with no projects it shows the empty message and sends no request.
			if (GameURL.List(getActivity()).size() > 0) {
				if (GameURL.projectId1 != 0) {
					projectId = GameURL.projectId1;
					getData("true", true);
				} else {
					rl_no.setVisibility(View.GONE);
					projectId = ((ProjectList) GameURL.List(getActivity()).get(0)).getId();
					getData("true", true);
				}
			} else {
				rl_no.setVisibility(View.VISIBLE);
				tv_no.setText("暂时没有  \"推荐\" 课程");
			}
			// The adapter wraps the same list the parsing methods fill, and clearing isFirst
			// afterwards means the setup runs once unless setIsFirst is called.
			adapter = new RequiredAdapter(list, getActivity(), this);// 绑定适配器
			mlv_articleListView.setAdapter(adapter);// 加载适配器
			isFirst = false;
		}
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		// Reloads without dialog or cache only for request code 180 and only when a result Intent
		// came back.
		if(180 == requestCode) {
			if (data != null) {
				getData("false", false);
			}
		}
    }

	@Override
	public void resultBack(Message msg) {
		
	}

}
