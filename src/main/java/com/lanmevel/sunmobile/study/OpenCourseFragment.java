package com.lanmevel.sunmobile.study;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.LazyFragment;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.Course;
import com.lanmevel.sunmobile.entity.OpenCourse;
import com.lanmevel.sunmobile.entity.ProjectList;
import com.lanmevel.sunmobile.study.adapter.OpenCourseAdapter;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OpenCourseFragment extends LazyFragment implements Comm.OnDownloadListener {
	private View view;
	private Course c;
	private List<OpenCourse> list = new ArrayList<OpenCourse>();
	private String message1 = "";
	private RelativeLayout rl_no;
	private TextView tv_no;
	private int projectId = 0;
	private String url, URL_Bout,Uid;
	private int page = 1;
	private GridView gv;
	private OpenCourse oc;
	private OpenCourseAdapter adapter;
	private static String LOAD_CHOSE = "LOAD_CHOSE";
	private static String LOAD_CHOSES = "LOAD_CHOSES";
	private static String LOAD_ALL = "LOAD_ALL";
	private AbPullToRefreshView mAbPullToRefreshGridView = null;
	private List<Course> clist = new ArrayList<Course>();
	private String title;
	public static String NAME="";
	private int type = 0;
	private boolean isPrepared;
	private boolean isbool;

	// the pager's fragment manager makes the page anew with this one when the screen is restored
	public OpenCourseFragment() {
	}

	public OpenCourseFragment(boolean b) {
		this.isbool = b;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		view = inflater.inflate(R.layout.study_opencourse,null);
		isPrepared = true;
		lazyLoad();
		return view;
	}

	protected void lazyLoad() {
		// When the constructor flag is true the visibility and first-load checks are skipped and
		// loading runs on every call.
		if (isbool) {
			
		}
		else if(!isPrepared || !isVisible || !isFirst){
			return;
		}
		// The starting page comes from shared state in GameURL rather than a fixed 1, so a value
		// above 1 makes the first response append instead of clearing.
		page = GameURL.firstPage;
		findViewById();
		// With no projects in the shared list no request is made and only the empty placeholder is
		// shown.
		if (GameURL.List(getActivity()).size() > 0) {
			// A projectId1 of zero means no project has been picked, so the first project in the
			// list is used.
			if (GameURL.projectId1 == 0) {
				projectId = ((ProjectList) GameURL.List(getActivity()).get(0)).getId();
				getData("true",true);
			} else {
				projectId = GameURL.projectId1;
				getData("true",true);
			}
		} else {
			rl_no.setVisibility(view.VISIBLE);
			tv_no.setText("暂时没有  \"知识库\" 课程");
		}
		// The adapter is created after getData is started; onFinish and onReadCache call
		// notifyDataSetChanged on it.
		adapter = new OpenCourseAdapter(list,getActivity());
		gv.setAdapter(adapter);
		isFirst = false;
	}
	
	/**
	 * 公开课接口
	 */
	public void getData(String showDialog,boolean showCache) {
		Comm comm = new Comm(getActivity());
		comm.setOnDownloadListener(this);
		url = GameURL.URL
				+ "interfaceapi/courseintmgt/course!getCourseChoseList.action?token="+GameURL.Token(getActivity())+"&projectId="+projectId+"&catalogId=0&type=CHOSE&rp=10&page="
				+ page;
		comm.load(LOAD_CHOSE, url, "", showDialog,showCache);
	}

	/**
	 * 初始化控件点击事件
	 */
	private void findViewById() {
		rl_no = (RelativeLayout) view.findViewById(R.id.rl_no);
		tv_no = (TextView) view.findViewById(R.id.tv_no);
		gv = (GridView) view.findViewById(R.id.gv_opencourse);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAbPullToRefreshGridView = (AbPullToRefreshView) view
				.findViewById(R.id.mAbPullToRefreshGridView);
		mAbPullToRefreshGridView.getHeaderView()
				.setHeaderProgressBarDrawable(
						this.getResources().getDrawable(
								R.drawable.progress_circular));
		mAbPullToRefreshGridView.getFooterView()
				.setFooterProgressBarDrawable(
						this.getResources().getDrawable(
								R.drawable.progress_circular));
		mAbPullToRefreshGridView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						// Resetting to page 1 makes onFinish clear the list before the new rows
						// arrive.
						page = 1;
						getData("false",false);
					}
				});
		mAbPullToRefreshGridView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						// The page number is raised before the request; after a failed footer load
						// onError lowers the page counter again, so the next footer load retries
						// that page.
						page = page + 1;
						String url = GameURL.URL
								+ "interfaceapi/courseintmgt/course!getCourseChoseList.action?token="+GameURL.Token(getActivity())+"&projectId="+projectId+"&catalogId=0&type=CHOSE&rp=10&page="
								+ page;
						MyLog.e("LEO", url);
						Comm comm = new Comm(getActivity());
						comm.setOnDownloadListener(OpenCourseFragment.this);
						comm.load(LOAD_CHOSES, url, "", "true",false);
					}
				});
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// For position 0 this id is -1, which is sent as the catalogId of the activity
				// list request.
				int Oid = list.get(position).getId();
				NAME = list.get(position).getName();
				GameURL.NAME = NAME;
				GameURL.Title=NAME;
				
				title = "公开课";
				GameURL.BackName = title;
				String Type = "";
				// Position 0 is always the "all courses" entry after a first-page load, so it
				// opens the activity list for the whole project; every other position opens that
				// catalog's course list.
				if (position == 0) {
					Type = "A";
					URL_Bout = GameURL.URL
							+ "interfaceapi/activity/activity!list.action?token="+GameURL.Token(getActivity())+"&type=ALL&projectId="+projectId+"&rp=10&catalogId="+Oid;
				} else {
					Type = "B";
					URL_Bout = GameURL.URL
							+ "interfaceapi/courseintmgt/course!getCourseChoseList.action?token="+GameURL.Token(getActivity())+"&catalogId="+Oid+"&projectId="+projectId+"&rp=10";
				}
				Intent intent = new Intent(getActivity(), OpenCourseItemActivity.class);
				intent.putExtra("URL_Bout", URL_Bout);
				intent.putExtra("ID", Oid+"");
				intent.putExtra("Name", NAME);
				intent.putExtra("Type",Type);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onError(String id, int errorCode) {
		if (page > 1) {
			page--;
		}
		mAbPullToRefreshGridView.onHeaderRefreshFinish();
		mAbPullToRefreshGridView.onFooterLoadFinish();
	}

	@Override
	public void onProgress(int id, int percent) {

	}

	@Override
	public void onFinish(String id) {
		String json = Comm.getJSONObject(id, getActivity());
		if (StrUtils.isEmpty(json)) {
			return;
		}
		try {
			JSONObject jsonObj = new JSONObject(json);
			// Page 1 means a fresh first load or a pull-to-refresh, so old items are dropped; any
			// later page appends to what is already shown.
			if (page == 1) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
				int code = jsonObj.getInt("code");
				if (code >= 0) {
					if (id.equals(LOAD_CHOSE)) {
						String course = jsonObj.getString("catalog");
						OpenCourse oc = new OpenCourse();
						oc.setId(-1);
						oc.setName("全部课程");
						// The synthetic "all courses" entry with id -1 is put at index 0 on
						// first-page loads, so the click handler treats position 0 as the "all"
						// entry rather than a catalog.
						list.add(0, oc);
						JSONArray jsonArray = new JSONArray(course);
						if (jsonArray.length()>0) {
							// The type flag is only reset here and clears the list, which also
							// drops the "all courses" entry just inserted at index 0.
							if (type==1) {
								type = 0 ;
								list.clear();
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject obj = jsonArray.getJSONObject(i);
								OpenCourse o = new OpenCourse();
								o.setId(obj.getInt("id"));
								o.setName(obj.getString("name"));
								o.setCode(obj.getString("code"));
								o.setTotal(obj.getInt("total"));
								o.setImg(obj.getString("img"));
								list.add(o);
							}
						}
					} else if (id.equals(LOAD_CHOSES)) {
						String course = jsonObj.getString("catalog");
						JSONArray jsonArray = new JSONArray(course);
						if (jsonArray.length()>0) {
							if (type==1) {
								type = 0 ;
								list.clear();
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject obj = jsonArray.getJSONObject(i);
								OpenCourse o = new OpenCourse();
								o.setId(obj.getInt("id"));
								o.setName(obj.getString("name"));
								o.setCode(obj.getString("code"));
								o.setTotal(obj.getInt("total"));
								o.setImg(obj.getString("img"));
								list.add(o);
							}
						}
					} 
					// With an empty list the placeholder is shown, but it is never hidden again
					// here once a later load returns items.
					if (list.size()>0) {
						adapter.notifyDataSetChanged();						
					} else {
						rl_no.setVisibility(view.VISIBLE);
						tv_no.setText("暂时没有  \"知识库\" 课程");
					}
				} else {
					Toast.makeText(getActivity(), jsonObj.getString("codeDesc"), 2000).show();
				}
				// Both pull indicators are finished even for a non-negative code with no new rows,
				// so the header or footer never stays spinning; a parse exception skips these
				// calls.
				mAbPullToRefreshGridView.onHeaderRefreshFinish();
				mAbPullToRefreshGridView.onFooterLoadFinish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCancel(String id) {

	}

	@Override
	public void onReadCache(String id, String content) {
		try {
			JSONObject jsonObj = new JSONObject(content);
			// Cache replay parses the same shape as a network response, so both paths must keep
			// the same list rules when either is changed.
			if (page == 1) list.clear();
			int code = jsonObj.getInt("code");
			if (code >= 0) {
				if (id.equals(LOAD_CHOSE)) {
					String course = jsonObj.getString("catalog");
					OpenCourse oc = new OpenCourse();
					oc.setId(-1);
					oc.setName("全部课程");
					list.add(0, oc);
					JSONArray jsonArray = new JSONArray(course);
					if (jsonArray.length()>0) {
						if (type==1) {
							type = 0 ;
							list.clear();
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject obj = jsonArray.getJSONObject(i);
							OpenCourse o = new OpenCourse();
							o.setId(obj.getInt("id"));
							o.setName(obj.getString("name"));
							o.setCode(obj.getString("code"));
							o.setTotal(obj.getInt("total"));
							o.setImg(obj.getString("img"));
							list.add(o);
						}
					}
				} else if (id.equals(LOAD_CHOSES)) {
					String course = jsonObj.getString("catalog");
					JSONArray jsonArray = new JSONArray(course);
					if (jsonArray.length()>0) {
						if (type==1) {
							type = 0 ;
							list.clear();
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject obj = jsonArray.getJSONObject(i);
							OpenCourse o = new OpenCourse();
							o.setId(obj.getInt("id"));
							o.setName(obj.getString("name"));
							o.setCode(obj.getString("code"));
							o.setTotal(obj.getInt("total"));
							o.setImg(obj.getString("img"));
							list.add(o);
						}
					}
				} 
				if (list.size()>0) {
					adapter.notifyDataSetChanged();						
				} else {
					rl_no.setVisibility(view.VISIBLE);
					tv_no.setText("暂时没有  \"知识库\" 课程");
				}
			} else {
				Toast.makeText(getActivity(), jsonObj.getString("codeDesc"), 2000).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Lets the next lazyLoad call run the first-load steps again.
	 */
	void setIsFirst() {
		isFirst = true;
	}

	public void search(String message, StudyActivity studyActivity) {
		
	}

}
