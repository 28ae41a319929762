package com.lanmevel.sunmobile.study;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.comm.Data;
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

public class SchoolFragment extends Fragment implements Comm.OnDownloadListener, ResultBack{
	private List<Course> list = new ArrayList<Course>();
	private RequiredAdapter adapter;//课程习题adapter
	private View view;// 内容布局
	private int projectId = 0;
	private int page = 1;
	private static String LOAD_ALL = "LOAD_ALL";
	private static String LOAD_STUDYING = "LOAD_STUDYING";
	private String uid;
	private int type = 0;
	private RelativeLayout rl_no;//无数据布局
	private TextView tv_no;//无数据文字
	private boolean isPrepared; //标志位，标志已经初始化完成。
	private Course lastCourse;
	private ImageView img_play;//进入播放界面按钮
	private String zaixue = "";
	private String URL = "";//视频播放的路径
	private String url = "";//课程列表的请求路径
	private String message1;
	private int  counter = 0;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mlv_articleListView = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.study_required_list, null);
		
		isPrepared = true;
		// The first page comes from GameURL.firstPage rather than always starting at 1.
		page = GameURL.firstPage;
		findViewById();
		String userLog[] = GameURL.UserLog(getActivity());
		uid = userLog[0];
		// With no project in the shared project list, nothing is fetched and the empty-state text
		// is shown at once.
		if (GameURL.List(getActivity()).size() > 0) {
			// A projectId1 of 0 means no project was carried back from a course, so the first
			// project in the list is used.
			if (GameURL.projectId1 == 0) {
				projectId = ((ProjectList) GameURL.List(getActivity()).get(0)).getId();
				getData("true", true);
			}else {
				projectId = GameURL.projectId1;//转到课程里返回的项目Id
				getData("true", true);
			}
		}else {
			rl_no.setVisibility(View.VISIBLE);//暂无数据
			tv_no.setText("暂时没有  \"在学\" 课程");
		}
		// The adapter wraps the same list object that getJson later fills in place. Replacing list
		// with a new instance would leave the adapter showing stale rows.
		adapter = new RequiredAdapter(list, getActivity(),this);
		mlv_articleListView.setAdapter(adapter);
		return view;
	}

	/**
	 * Fetches one page of "STUDYING" courses for the current projectId, 10 rows per page, from the
	 * current value of page. Callers set page first: 1 for a refresh, page+1 for load-more. The
	 * reply comes back through onFinish or onReadCache.
	 */
	public void getData(String isShowDialog, boolean needShowCache){
		Comm comm = new Comm(getActivity());
		comm.setOnDownloadListener(this);
		url = GameURL.URL
				+ "interfaceapi/personalintmgt/personal!getPersonalCourseList.action?"
				+ "token=" + GameURL.Token(getActivity()) + "&projectId=" + projectId
				+ "&userId=" + uid + "&type=STUDYING&rp=10&page="
				+ page;
		comm.load(LOAD_STUDYING, url, "", isShowDialog, needShowCache);
	}
	
	private void findViewById(){
		GameURL.getback = "在学";
		img_play = (ImageView) view.findViewById(R.id.img_play);
		rl_no = (RelativeLayout) view.findViewById(R.id.rl_no);
		tv_no = (TextView) view.findViewById(R.id.tv_no);//无数据文字
		mlv_articleListView = (ListView) view.findViewById(R.id.mlv_articleListView);
		mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mAbPullToRefreshView);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						// A refresh goes back to page 1, which makes getJson clear the list before
						// adding rows.
						page = 1;//每次下拉刷新默认请求第一页
						getData("false",false);
						
					}
				});
		mAbPullToRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						// page is raised before the request and onError lowers it if the request
						// fails. The next load-more then asks for that page again.
						page++;
						getData("false",false);
					}
				});
		mlv_articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			int cid = 0;
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is stored globally so that onActivityResult and resultBack can find
				// this row when the opened screen returns.
				Data.CPOSTTION = position;//记录阅读数当前位置
				cid = list.get(position).getId();
				int ResId = list.get(position).getResId();
				int modId = list.get(position).getModId();
				String url = list.get(position).getResource();
				String rescode = list.get(position).getRescode();
				String url1 = "";
				// SCORM play links leave out the &url= part. Every other type appends the course's
				// own url field.
				if (list.get(position).getRescode().equals("SCORM")) {
					url1 = GameURL.URL+"interfaceapi/courseintmgt/playResource.action?"
							+ "token=" + GameURL.Token(getActivity()) + "&resId=" + ResId + "&modId=" + modId + "&courseId=" + cid + "&type=" + rescode;
				}else {
					url1 = GameURL.URL+"interfaceapi/courseintmgt/playResource.action?"
							+ "token=" + GameURL.Token(getActivity()) + "&resId=" + ResId + "&modId=" + modId + "&courseId=" + cid + "&type=" + rescode + "&url=" + list.get(position).getUrl();
		 			
				}
				URL = GameURL.URL +"interfaceapi/courseintmgt/course!player.action?"
		 				+ "token=" + GameURL.Token(getActivity()) + "&courseId=" + cid + "&actAttId=0&modId=" + modId + "&resId=" + ResId;
		 		if (list.get(position).getRescode().equals("VIDEO")) {//视频
		 			Course course = list.get(position);
		 			Intent intent = new Intent(getActivity(), MainActivity.class);
					Bundle bundle = new Bundle();
		 			bundle.putSerializable("Course", course);
					intent.putExtras(bundle);
					intent.putExtra("videoplayer", course.getResource());
					intent.putExtra("courseId", cid+"");
					intent.putExtra("modId", modId+"");
					// Here url is the row's resource, which is shadowed inside this method, and
					// not the list request URL held in the field.
					intent.putExtra("url", GameURL.URL + url);
					intent.putExtra("resId", ResId+"");
					intent.putExtra("userId", GameURL.UserLog(getActivity())[0]);
					intent.putExtra("actAttId", course.getAttId()+"");
					intent.putExtra("URL", URL);
					intent.putExtra("type", "A");
					startActivity(intent);
				}else if (list.get(position).getRescode().equals("SCORM")) {//scorm
					Intent intent = new Intent(getActivity(), WebViewPlayActivity.class);
					intent.putExtra("url", url1);
					intent.putExtra("type", "A");
					startActivity(intent);
				}else if (list.get(position).getRescode().equals("SMCX")) {//随时测试
					Intent intent = new Intent(getActivity(), WebViewPlayActivity.class);
					intent.putExtra("type", "B");
					intent.putExtra("url", url1);
					startActivity(intent);
				}else {
					GameURL.Title = "课程";
					GameURL.BackName = "在学";
					Intent intent = new Intent(getActivity(), ImageTextDetailsActivity.class);
					intent.putExtra("id", cid+"");//id，点赞评论需要
					// Request code 180 is the one onActivityResult looks for to apply like and
					// comment changes.
					startActivityForResult(intent,180);
				}
				
			}
		});
	}
	
	/**
	 * id tells which request replied, and only LOAD_STUDYING rows are parsed. An empty or null
	 * json is ignored without changing the list or the refresh indicators.
	 */
	private void getJson(String id, String json) {
		if (!StrUtils.isEmpty(json)) {
			try {
				JSONObject js = new JSONObject(json);
				// Page 1 replaces the list and later pages append to it. The clear runs before the
				// code check, so a failed first-page reply still empties what was shown.
				if (page == 1) {
					list.clear();
					adapter.notifyDataSetChanged();
				}
				int code = js.getInt("code");
				// A negative code is treated as a server error. Its codeDesc is shown and the list
				// stays as the first-page clear left it.
				if (code >= 0) {
					JSONArray jsonArray = null;
					String string = "";
					if (LOAD_STUDYING.equals(id)) {
						string = js.getString("course");
						jsonArray = new JSONArray(string);
						if (jsonArray.length() > 0) {
							// type is only ever 0 here, so this second clear runs only if
							// something else sets type to 1. It then drops the old rows just
							// before the new page is added.
							if (type == 1) {
								type = 0;
								list.clear();
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								// Every field is read with a getter that throws if the key is
								// missing. One bad row aborts the rest of the page, and the rows
								// already added stay in the list.
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								lastCourse = new Course();
								lastCourse.setId(jsonObject.getInt("id"));
								lastCourse.setName(jsonObject.getString("name"));
								lastCourse.setCatalogName(jsonObject.getString("catalogName"));
								lastCourse.setCourseImg(jsonObject.getString("courseImg"));//小图片
								lastCourse.setResource(jsonObject.getString("resource"));//资源
								lastCourse.setZanTotal(jsonObject.getInt("zanTotal"));//点赞数
								lastCourse.setCommentTotal(jsonObject.getInt("commentTotal"));//评论数
								lastCourse.setDescription(jsonObject.getString("description"));//描述
								lastCourse.setSpecialImg(jsonObject.getString("specialImg"));//大图片
								lastCourse.setRescode(jsonObject.getString("rescode"));//资源类型（SCORM，VIDEO，SMCX等）
								lastCourse.setAllowDown(jsonObject.getInt("allowDown"));
								lastCourse.setComplete(jsonObject.getInt("complete"));
								lastCourse.setCreateDate(jsonObject.getString("createDate"));
								lastCourse.setSnsptag(jsonObject.getInt("snsptag"));//1点赞,0没有点赞
								lastCourse.setAttId(jsonObject.getInt("attId"));
								lastCourse.setModId(jsonObject.getInt("modId"));
								lastCourse.setResId(jsonObject.getInt("resId"));
								lastCourse.setUrl(jsonObject.getString("url"));
								list.add(lastCourse);
							}
						}
						list.size();
						
					}
					// The empty-state layout depends on the whole accumulated list, not on this
					// page. A load-more that returns no rows keeps the existing rows visible.
					if (list.size() > 0) {
						adapter.notifyDataSetChanged();
						rl_no.setVisibility(View.GONE);
					}else {
						rl_no.setVisibility(View.VISIBLE);
						tv_no.setText("暂时没有  \"在学\" 课程");
					}
				}else {
					Toast.makeText(getActivity(), js.getString("codeDesc"), 2000).show();
				}
				// Both pull-to-refresh indicators are stopped on every parsed reply. If parsing
				// throws, the catch skips these calls and the spinner keeps running.
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onFinish(String id) {
		String json = Comm.getJSONObject(id, getActivity());
		getJson(id, json);
	}

	@Override
	public void onProgress(int tag, int value) {

	}

	@Override
	public void onError(String id, int error) {
		// On error the indicators are stopped and a raised page is lowered; the list is kept.
		if (page > 1) {
			page--;
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	public void search(String message, StudyActivity fragment) {
	
	}

	@Override
	public void onCancel(String id) {
		
	}
	
	@Override
	public void onReadCache(String id, String json) {
		// Cached json is parsed the same way as a live reply, so it also follows the page 1 clear
		// rule.
		if (json != null) {
			getJson(id, json);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Because of the OR, any result that carries data is handled, not just request 180. The
		// like and comment flags in Data are applied to the row at Data.CPOSTTION, which the item
		// click or the adapter callback must have set first.
		if (180 == requestCode || data != null) {
			if (Data.CZZAN != -1 && Data.isZan) {
				if (Data.CZZAN == 0) {//取消点赞
					// Taking back a like never drops the count below 0. For example, 1 becomes 0
					// and 0 stays 0.
					list.get(Data.CPOSTTION).setZanTotal((list.get(Data.CPOSTTION).getZanTotal() > 0) ? list.get(Data.CPOSTTION).getZanTotal()-1 : 0);
					list.get(Data.CPOSTTION).setSnsptag(0);
				}else {//点赞
					list.get(Data.CPOSTTION).setZanTotal(list.get(Data.CPOSTTION).getZanTotal()+1);
					list.get(Data.CPOSTTION).setSnsptag(1);
				}
				
			}
			if (Data.CZPL) {
				list.get(Data.CPOSTTION).setCommentTotal(list.get(Data.CPOSTTION).getCommentTotal()+1);
			}
		}
		// applied once: a later return must not apply them again
		Data.CZZAN = -1;
		Data.CZPL = false;
		// The list is refreshed on every return, even when no counts changed.
		adapter.notifyDataSetChanged();
	};
	
	@Override
	public void resultBack(Message msg) {
		if (msg != null) {
			// what 1 opens comments for the stored row, with target type "C". what 2 opens its
			// introduction, and only the title differs for VIDEO.
			if (msg.what==1) {
				String class1 = "C";
				int id2 = list.get(Data.CPOSTTION).getId();
				Intent it = new Intent(getActivity(),CommentActivity.class);
				it.putExtra("targetid", id2);
				it.putExtra("targettype", class1);
				startActivityForResult(it,180);
			}else if (msg.what==2) {
				if (list.get(Data.CPOSTTION).getRescode().equals("VIDEO")) {
					Intent itt = new Intent(getActivity(),ReadIntroActivity.class);
					itt.putExtra("id", list.get(Data.CPOSTTION).getId()+"");
					GameURL.Title = "视频简介";
					GameURL.BackName = "在学";
					startActivityForResult(itt,180);
				}else {
					GameURL.Title = "阅读简介";
					GameURL.BackName = "在学";
					Intent itt = new Intent(getActivity(),ReadIntroActivity.class);
					itt.putExtra("id", list.get(Data.CPOSTTION).getId()+"");
					startActivityForResult(itt,180);
				}
			}
		}
	}

}
