/*
 * Shows a learner's growth record: a paged list of items between two dates, plus counts for each
 * resource type. onCreate reads the startDate, endDate and id extras and loads page 1 through
 * loadIndex. onFinish parses the "indexLoad" reply into list and details, and after each reply
 * that leaves list non-empty it calls initView. initView sets the pull and click listeners, writes
 * the counts and attaches a new adapter over list. A header pull sets page back to 1 and a footer
 * pull raises it; onError, and a negative code on a later page, lower it again.
 */
package com.lanmevel.sunmobile.myself;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.GrowListDetail;
import com.lanmevel.sunmobile.entity.OpenCourseItem;
import com.lanmevel.sunmobile.myself.adapter.GrowListAdapter;
import com.lanmevel.sunmobile.study.ReadIntroActivity;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyGrowListActivity extends FragmentActivity implements
		Comm.OnDownloadListener,HandMessageFunction.MyFunctionListener {
	String url;
	TextView sum;
	TextView tv_course;
	TextView tv_courseSum;
	TextView tv_doc;
	TextView tv_docSum;
	TextView tv_img;
	TextView tv_imgSum;
	TextView tv_video;
	TextView tv_videoSum;
	/**
	 * The total read from each successful reply; initView shows it in sum.
	 */
	int total;
	AbPullToRefreshView mAbPullToRefreshView_grow;
	ListView mlv_grow_trajectory;
	Intent intent;
	String startDate;
	String endDate;
	String id;//学员ID
	/**
	 * The rows on screen; the click listener indexes into it by position.
	 */
	List<OpenCourseItem> list = new ArrayList<OpenCourseItem>();
	OpenCourseItem oci;
	GrowListAdapter growListAdapter;
	/**
	 * onFinish appends every reply's detail entries here, and initView writes each one into its
	 * label.
	 */
	List<GrowListDetail> details = new ArrayList<GrowListDetail>();
	GrowListDetail listDetail;
	/**
	 * Page number starting at 1; each request asks for 10 rows.
	 */
	private int page = 1;
	RelativeLayout no_data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grow_trajectory_list);
		findById();
		GameURL.SetTopTitleAndBackName(this, R.id.rl_grow_list, "initgraltop");
		//获取传递过来时间，以及成长轨迹用户标识
		intent = getIntent();
		startDate=intent.getStringExtra("startDate");
		endDate=intent.getStringExtra("endDate");
		id=intent.getStringExtra("id");
		// The first load passes "true" as loadStr, and the pull listeners pass "false".
		loadIndex(true,"true");
	}
   
	/**
	 * 初始化控件
	 */
	private void initView() {
		//设置进度条样式
		mAbPullToRefreshView_grow.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView_grow.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView_grow.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				page = 1;
				loadIndex(false,"false");
			}
		});
		mAbPullToRefreshView_grow.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				page++;
				loadIndex(false,"false");
			}
		});
		//列表项
		mlv_grow_trajectory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Both branches open ReadIntroActivity with the id as a string; the only
				// difference is the title, which is 视频简介 when rescode equals "VIDEO".
				if(list.get(arg2).getRescode().equals("VIDEO")){
					Intent intent = new Intent(MyGrowListActivity.this,ReadIntroActivity.class);
					intent.putExtra("id", list.get(arg2).getId()+"");
					startActivity(intent);
					GameURL.Title="视频简介";
				}else{
					Intent intent = new Intent(MyGrowListActivity.this,ReadIntroActivity.class);
					intent.putExtra("id", list.get(arg2).getId()+"");
					GameURL.Title="阅读简介";
					startActivity(intent);
				}
			}
		});
		sum.setText(total+"");
		// Any code other than COURSE, DOC or VEDIO goes into the 图文 label, and a later entry with
		// the same code overwrites the text of an earlier one.
		for (int i = 0; i < details.size(); i++) {
			if(details.get(i).getCode().equals("COURSE")){
				tv_course.setText("课程");
				tv_courseSum.setText(details.get(i).getData()+"");
			}else if(details.get(i).getCode().equals("DOC")){
				tv_doc.setText("文档");
				tv_docSum.setText(details.get(i).getData()+"");
			}else if(details.get(i).getCode().equals("VEDIO")){
				tv_video.setText("视频");
				tv_videoSum.setText(details.get(i).getData()+"");
			}else{
				tv_img.setText("图文");
				tv_imgSum.setText(details.get(i).getData()+"");
			}
		}
		growListAdapter = new GrowListAdapter(this, list);
		mlv_grow_trajectory.setAdapter(growListAdapter);
	}

	/**
	 * Must run before the first reply arrives, because onFinish and initView use these fields.
	 */
	private void findById() {
		no_data=(RelativeLayout) findViewById(R.id.rl_growlist_nodata);
		mAbPullToRefreshView_grow = (AbPullToRefreshView) findViewById(R.id.mAbPullToRefreshView_grow);
		mlv_grow_trajectory=(ListView) findViewById(R.id.mlv_grow_trajectory);
		sum = (TextView) findViewById(R.id.tv_grow_sumnumber_list);//列表总数
		tv_video = (TextView) findViewById(R.id.tv_grow_video_list);
		tv_videoSum = (TextView) findViewById(R.id.tv_grow_videoSum_list);
		tv_doc = (TextView) findViewById(R.id.tv_grow_doc_list);
		tv_docSum = (TextView) findViewById(R.id.tv_grow_docSum_list);
		tv_course = (TextView) findViewById(R.id.tv_grow_case_list);
		tv_courseSum = (TextView) findViewById(R.id.tv_grow_caseSum_list);
		tv_videoSum = (TextView) findViewById(R.id.tv_grow_videoSum_list);
		tv_videoSum = (TextView) findViewById(R.id.tv_grow_videoSum_list);
		tv_img = (TextView) findViewById(R.id.tv_grow_img_list);
		tv_imgSum = (TextView) findViewById(R.id.tv_grow_imgSum_list);
	}
	
	private void loadIndex(boolean load,String loadStr) {
		// knowId is the learner id, and start and end are the two dates from the intent.
		String indexUrl = GameURL.URL
				+ "interfaceapi/growth/growth!getCourseList.action?token="
				+ GameURL.Token(this)+"&knowId="+id+"&start="+startDate+"&end="+endDate+"&rp=10&page="+page;
		Comm c = new Comm(MyGrowListActivity.this);
		c.setOnDownloadListener(this);
		// onFinish handles only replies whose id is "indexLoad".
		c.load("indexLoad", indexUrl, "", loadStr,load);
	}

	@Override
	public void onFinish(String id) {
		try {  
		    String str = Comm.getJSONObject(id, MyGrowListActivity.this);
            if("indexLoad".equals(id)){
            	JSONObject jos = new JSONObject(str);
            	// The list is cleared on page 1 only after the code is checked, so a failed refresh
            	// keeps the rows already shown.
        		int code = jos.getInt("code");
        		if (code >= 0) {
        			if(page == 1){
        				list.clear();
        			}
        			total = jos.getInt("total");
        			String string = jos.getString("data");
        			String detail = jos.getString("detail");
        			JSONArray jsonArray = new JSONArray(string);
        			JSONArray detailArray = new JSONArray(detail);
        			// Entries are added on every reply, including page 1 after a refresh.
        			for (int i = 0; i < detailArray.length(); i++) {
        				JSONObject jsonObject = detailArray.getJSONObject(i);
        				listDetail = new GrowListDetail();
        				listDetail.setData(jsonObject.getInt("data"));
        				listDetail.setCode(jsonObject.getString("code"));
        				details.add(listDetail);
        			}
        			for (int i = 0; i < jsonArray.length(); i++) {
        				JSONObject jsonObject = jsonArray.getJSONObject(i);
        				oci = new OpenCourseItem();
        				oci.setId(jsonObject.getInt("id"));
        				oci.setCompleteDate(jsonObject.getString("completeDate"));
        				oci.setName(jsonObject.getString("name"));
        				oci.setZanTotal(jsonObject.getInt("zanTotal"));
        				oci.setCommentTotal(jsonObject.getInt("commentTotal"));
        				oci.setImg(jsonObject.getString("img"));
        				oci.setCourseImg(jsonObject.getString("courseImg"));
        				oci.setRescode(jsonObject.getString("rescode"));
        				oci.setSnsptag(jsonObject.getInt("snsptag"));
        				list.add(oci);
        			}
        			// Because list keeps rows from earlier pages, the no-data panel shows only
        			// when no rows have been loaded at all.
        			if(list.size()==0){
        				no_data.setVisibility(View.VISIBLE);
        			}else{
        				no_data.setVisibility(View.GONE);
        				initView();
        			}
        		}else if(page > 1){
        			// A rejected later page is taken back, so the next footer pull asks for the
        			// same page again.
        			page--;
        		}
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try block, so both indicators stop even when parsing throws.
		mAbPullToRefreshView_grow.onHeaderRefreshFinish();
		mAbPullToRefreshView_grow.onFooterLoadFinish();
	}

	@Override
	public void onCancel(String id) {
		
	}

	@Override
	public void onProgress(int id, int percent) {
		
	}

	/**
	 * A failed request stops the refresh indicators and steps back the page it asked for.
	 */
	@Override
	public void onError(String id, int errorCode) {
		// For example, a failure on page 4 leaves page at 3, so the next footer pull asks for 4
		// again; page 1 stays at 1.
		if(page > 1){
			page--;
		}
		mAbPullToRefreshView_grow.onHeaderRefreshFinish();
		mAbPullToRefreshView_grow.onFooterLoadFinish();
	}

	@Override
	public void onReadCache(String id, String json) {
		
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

}
