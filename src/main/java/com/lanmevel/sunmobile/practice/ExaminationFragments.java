/*
 * Shows a paged, pull-to-refresh list of exams for the current project. lazyLoad runs once, when
 * the view is ready and visible for the first time, or at once if the fragment was built with
 * true. It reads the token and project id, starts a Comm load under the identify "indexId", and
 * binds the list through initView. Responses from cache (onReadCache) and from the network
 * (onFinish → getDATA) replace b with the parsed page, append its rows to lt, and point b's exam
 * list back at lt, so list positions index the accumulated rows. Tapping a row opens
 * ExaminationDetails, and the adapter's setPosition callback opens the question screen directly. A
 * result code of 30 from either screen updates that row's status. CONN_URL, status, projectId and
 * some other fields are static, so they are shared by every instance.
 */
package com.lanmevel.sunmobile.practice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmevel.sunmobile.LazyFragment;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.ExaminationObj;
import com.lanmevel.sunmobile.entity.MyExamination;
import com.lanmevel.sunmobile.entity.MyExaminationB;
import com.lanmevel.sunmobile.entity.ProjectList;
import com.lanmevel.sunmobile.practice.adapter.ExaminationAdapter;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ExaminationFragments extends LazyFragment implements Comm.OnDownloadListener,View.OnClickListener,AdapterView.OnItemClickListener,ExaminationAdapter.getPosition{
	static int positionIndex;
	private View rootView;
	RelativeLayout ex_nodata;
	/**
	 * Last parsed response. After each load its exam list is lt itself, which is why the click
	 * handlers index b.getExam() with adapter positions.
	 */
	MyExaminationB b = new  MyExaminationB();
	static String CONN_URL;
	private boolean isPrepared;
	/**
	 * Page requested most recently. When it is 1, the next response clears lt before adding rows.
	 */
	int page = 1;
	Integer statusImage;
	static String statusCode;
	String statusCodeId;
	public static Integer projectId;
	String SELECT_CONN;
	int actAttId;
	int activityId;
	int eid;
	String token;
	int position;
	static String status;
	String Submit_status;
	int bkId;
	SharedPreferences sp;
	ExaminationObj eobj;
	String returnStatus;
	String str = "";
	List<String> statusList = new ArrayList<String>();
	String CHECK_CONN;
	/**
	 * Message what 1 rebuilds the list views through initView.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				initView();
				
				break;
			}
		}
	};
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mlv_articleListView = null;
	/**
	 * Rows that back the adapter, accumulated across pages.
	 */
	List<MyExamination> lt = new ArrayList<MyExamination>();
	ExaminationAdapter exAdapter;
	String measgage = "";
	
	public ExaminationFragments() {
		super();
	}
	private boolean isbool;
	/**
	 * Passing true makes lazyLoad load without waiting for visibility.
	 */
	public ExaminationFragments(boolean is) {
		super();
		this.isbool = is;
	}
	ListView lv;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.combat_examination, container, false);
		// Must be set before lazyLoad so that its readiness check can pass.
		isPrepared = true;
		lazyLoad();
		return rootView;
	}
	@SuppressWarnings("unchecked")
	private void initView() {
		mlv_articleListView = (ListView) rootView.findViewById(R.id.mlv_articleListView);
		ex_nodata = (RelativeLayout) rootView.findViewById(R.id.ex_nodata);
		mAbPullToRefreshView = (AbPullToRefreshView) rootView.findViewById(R.id.mAbPullToRefreshView);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		// The adapter shares lt, so it only needs notifyDataSetChanged after lt changes.
		exAdapter = new ExaminationAdapter(lt, getActivity(),this);
		mlv_articleListView.setAdapter(exAdapter);
		mlv_articleListView.setOnItemClickListener(this);
		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// A header refresh always asks for page 1, so getDATA replaces the rows instead of
				// appending them.
				page = 1;
				if (StrUtils.isEmpty(measgage)) {
					CONN_URL = GameURL.URL + "interfaceapi/examintmgt/exam!getExamList.action?userId=101&token="+token+"&projectId="+projectId+"&page="+page+"&rp=10&searchContent="+measgage;
				}else {
					CONN_URL = GameURL.URL + "interfaceapi/examintmgt/exam!getExamList.action?userId=101&token="+token+"&projectId="+projectId+"&page="+page+"&rp=10&searchContent="+measgage;
				}
				Comm comm = new Comm(getActivity());
				comm.setOnDownloadListener(ExaminationFragments.this);
				comm.load("indexId", CONN_URL, "", "false", false);
			}
		});
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// page is incremented before the request; onError steps it back if the load fails,
				// so the next scroll asks for that page again.
				page++;
				if (StrUtils.isEmpty(measgage)) {
					CONN_URL = GameURL.URL + "interfaceapi/examintmgt/exam!getExamList.action?userId=101&token="+token+"&projectId="+projectId+"&page="+page+"&rp=10";
				}else {
					CONN_URL = GameURL.URL + "interfaceapi/examintmgt/exam!getExamList.action?userId=101&token="+token+"&projectId="+projectId+"&page="+page+"&rp=10&searchContent="+measgage;
				}
				Comm comm = new Comm(getActivity());
				comm.setOnDownloadListener(ExaminationFragments.this);
				// Same identify as the first load, so the response goes through getDATA and is
				// appended.
				comm.load("indexId", CONN_URL, "", "false", false);
			}
		});
		
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// b.getExam() is lt after any load, so position matches the row that was tapped.
		activityId = b.getExam().get(position).getActivityId();
		eid = b.getExam().get(position).getId();
		status = b.getExam().get(position).getStatus();
		actAttId = b.getExam().get(position).getActAttId();
		status = b.getExam().get(position).getStatus();
		// Details URL, loaded by ExaminationDetails itself.
		SELECT_CONN = GameURL.URL + "interfaceapi/examintmgt/exam!getExamDetails.action?token="+token+"&activityId="+activityId+"&actAttId="+actAttId;
		Intent intent = new Intent(getActivity(),ExaminationDetails.class);
		// Question-list URL. It carries the row's status and is forwarded by the details screen.
		CHECK_CONN =  GameURL.URL + "interfaceapi/examintmgt/exam!getQuestionList.action?token="+token+"&activityId="+activityId+"&examId="+eid+"&actAttId="+actAttId+"&status="+status;
		intent.putExtra("CHECK_CONN", CHECK_CONN);
		intent.putExtra("SELECT_CONN", SELECT_CONN);
		intent.putExtra("position", position);
		intent.putExtra("status", status);
		intent.putExtra("actAttId", actAttId);
		GameURL.BackName="考试";
		GameURL.Title="详情页面";
		startActivityForResult(intent, 0);
	}
	
	public void ExaNotify(List<String> list,int position) {
		// Sets the status of the row at position to the first list entry. An empty list or an
		// out-of-range position throws, and the exception is printed and ignored.
		try {
			lt.get(position).setStatus(list.get(0));
			exAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unchecked")
	public void getDATA(String identify) {
		Gson gson = new Gson();
		// Only "indexId" responses are parsed. For example, page 1 with 10 rows clears lt and adds
		// 10; a footer load of page 2 with 10 more rows leaves 20.
		if (identify.equals("indexId")) {
			String str = Comm.getJSONObject(identify, getActivity());
			Type type = new TypeToken<MyExaminationB>() {		
			}.getType();
			b = gson.fromJson(str, type);
			// The no-data view appears only for an empty first page; an empty later page keeps it
			// hidden.
			if((b.getExam()==null||b.getExam().size()<=0)&&page ==1){
				ex_nodata.setVisibility(View.VISIBLE);
			}else{
				ex_nodata.setVisibility(View.GONE);
			}
			if (b.getExam()!=null) {
				if (page == 1) {
					lt.clear();
				}
				lt.addAll(b.getExam());
				b.setExam(lt);
				
				exAdapter.notifyDataSetChanged();
			}else{
				// A missing exam list keeps the rows already loaded and shows a toast.
				b.setExam(lt);
				Toast.makeText(getActivity(), "没有数据", 2000).show();
			}
		}
		// Set after every call, whatever the identify.
		APP.backok = 1;
	}
	
	@Override
	public void onFinish(String identify) {
		try {
			// Parse errors are caught here so that both refresh indicators below are still
			// stopped.
			getDATA(identify);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared on every result, whatever its code.
		statusList.clear();
		if (30==resultCode) {
			returnStatus = data.getExtras().getString("status");
			position = data.getExtras().getInt("position");
			bkId = data.getExtras().getInt("bkId");
			statusList.clear();
			statusList.add(returnStatus);
			// position comes from the returned extras; with code 30 the row at that index in lt
			// gets the new status.
			if (statusList.size()>=1&&position>=0) {
				Log.i("INFO", lt.size()+"==="+position);
				lt.get(position).setStatus(statusList.get(0));
				exAdapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	@Override
	public void onProgress(int identify, int progress) {
	}

	@Override
	public void onError(String identify, int error_code) {
		// Undoes the footer's page++ but never goes below 1, so a failed page 2 load returns to
		// page 1.
		if (page > 1) {
			page--;
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void setPosition(int position) {
		// Adapter callback. It does the same lookup as a row tap but goes straight to the question
		// screen, passing only CHECK_CONN and position.
		activityId = b.getExam().get(position).getActivityId();
		eid = b.getExam().get(position).getId();
		actAttId = b.getExam().get(position).getActAttId();
		status = b.getExam().get(position).getStatus();
		CHECK_CONN =  GameURL.URL + "interfaceapi/examintmgt/exam!getQuestionList.action?token="+token+"&activityId="+activityId+"&examId="+eid+"&actAttId="+actAttId+"&status="+status;
		Intent intent = new Intent(getActivity(),ExaminationIndexActivity.class);
		intent.putExtra("CHECK_CONN", CHECK_CONN);
		intent.putExtra("position", position);
		GameURL.BackName="考试";
		GameURL.Title="试题";
		startActivityForResult(intent, 0);
	}

	@Override
	public void onCancel(String identify) {
	}

	@Override
	public void onReadCache(String identify, String data) {
		try {
			Gson gson = new Gson();
			if (identify.equals("indexId")) {
				Type type = new TypeToken<MyExaminationB>() {		
				}.getType();
				b = gson.fromJson(data, type);
				if((b.getExam()==null||b.getExam().size()<=0)&&page ==1){
					ex_nodata.setVisibility(View.VISIBLE);
				}else{
					ex_nodata.setVisibility(View.GONE);
				}
				if (b.getExam()!=null) {
					if (page == 1) {
						lt.clear();
					}
					lt.addAll(b.getExam());
					b.setExam(lt);
					exAdapter.notifyDataSetChanged();
				}else{
					b.setExam(lt);
					Toast.makeText(getActivity(), "没有数据", 2000).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setIsFirst() {
		// Re-arms lazyLoad so that the next visible call loads again.
		isFirst=true;
	}
	
	@Override
	protected void lazyLoad() {
		// isFirst is cleared at once, so the block runs only once per arming, unless isbool is
		// true.
		if(isbool || (isPrepared && isVisible && isFirst )) {
			isFirst=false;
			// The first page number comes from GameURL.firstPage, not a fixed 1.
			page = GameURL.firstPage;
			sp = getActivity().getSharedPreferences("tokens", Context.MODE_PRIVATE);
			token = sp.getString("token1", "");
			// With no chosen project, the first project in GameURL.List is used; if that list is
			// empty, projectId keeps its previous value.
			if (GameURL.projectId1 == 0) {
				if (GameURL.List(getActivity()).size()>0) {
					projectId = ((ProjectList) GameURL.List(getActivity()).get(0)).getId();
				}
			}else {
				projectId = GameURL.projectId1;
			}
			str = getActivity().getIntent().getStringExtra("ww");
			// A non-empty "ww" extra on the host activity's intent means the list URL is taken
			// from its "URL_Course" extra.
			if (!StrUtils.isEmpty(str)) {
				CONN_URL = getActivity().getIntent().getStringExtra("URL_Course");
			}else{
				CONN_URL = GameURL.URL + "interfaceapi/examintmgt/exam!getExamList.action?userId=101&token="+token+"&projectId="+projectId+"&page="+page+"&rp=10";
			}
			// Nothing loads and initView does not run while the project list is empty. Otherwise
			// initView runs right after load is started and binds ex_nodata, exAdapter and
			// mAbPullToRefreshView, which the response handlers use.
			if (GameURL.List(getActivity()).size()>0) {
				Comm comm = new Comm(getActivity());
				comm.setOnDownloadListener(this);
				comm.load("indexId", CONN_URL, "", "true", true);
				initView();
			}
		}
	}
}
