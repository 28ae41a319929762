/*
 * Shows the user's collected courses as a paged, pull-to-refresh list that can be filtered by tags
 * and by search text. lazyLoad runs once, when the fragment is prepared, visible and first shown;
 * it wires the views, requests page 1 and binds the adapter to collectList. Every server reply
 * comes back through onFinish or onError, keyed by request id: "collect" for list pages and "sc"
 * for removing one course. The fields page, islog, message, tagIdList and index are shared state
 * that the listeners change and later requests read. The tag dialog's adapter reports checks and
 * unchecks through resultBack.
 */
package com.lanmevel.sunmobile.myself;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmevel.sunmobile.LazyFragment;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.MyCollectList;
import com.lanmevel.sunmobile.entity.MyCourseColl;
import com.lanmevel.sunmobile.entity.Rank;
import com.lanmevel.sunmobile.myself.adapter.CollectTagAdapter;
import com.lanmevel.sunmobile.myself.adapter.MyCourseCollectAdapter;
import com.lanmevel.sunmobile.resultback.SimpleResultBack;
import com.lanmevel.sunmobile.study.ReadIntroActivity;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 中心—-我的AI—-收藏管理—课程收藏
 */
public class MyCourseCollect extends LazyFragment implements Comm.OnDownloadListener,SimpleResultBack{
	View view;
	MyCourseCollectAdapter courseAdapter;
	ImageView imageView1;//头部的删选按钮
	Activity activity;
	Dialog tagDialog;//标签对话框
	private boolean isPrepared;
	private ListView listview;
	private CollectTagAdapter collectTagAdapter;
	/**
	 * Tag IDs chosen in the tag dialog, joined with "~" into the tagId parameter: [3, 7] becomes
	 * "3~7", and an empty list sends an empty tagId.
	 */
	private List<Integer> tagIdList=new ArrayList<Integer>();
	/**
	 * Search text sent as searchContent. Only SeekMessge sets it, so a search stays in force for
	 * later refreshes, paging and tag filtering.
	 */
	private String message="";
	private RelativeLayout shuju_isno;//暂无数据显示View
	/**
	 * One-based page number sent with rp=10. Refresh, tag submit and search reset it to 1,
	 * load-more raises it, and a failed "collect" request above page 1 lowers it.
	 */
	int page=1;
	/**
	 * Passed as the fourth argument of Comm.load. It is "true" for the first load and for
	 * searches, and "false" for pull refresh and load-more.
	 */
	String islog="true";
	/**
	 * 获取的标签集合
	 */
	List<Rank> tagRanks=new ArrayList<Rank>();
	/**
	 * 获取的列表数据
	 */
	List<MyCollectList> collectList=new ArrayList<MyCollectList>();
	/**
	 * Row of the last long-press. The dialog actions and the later "sc" reply all read it, so
	 * onFinish removes whatever row it points to when the reply arrives.
	 */
	int index=-1;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mlv_articleListView = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=LayoutInflater.from(getActivity()).inflate(R.layout.mycoursecollect, null);
		activity=getActivity();
		// Set before lazyLoad so the guard there can pass now that the view exists.
		isPrepared=true;
		lazyLoad();
		return view;
	}
	/**
	 * Builds the list request from the current page, tags and search text under id "collect",
	 * which routes the reply to the list branch of onFinish. needShowCache is true only on the
	 * first load.
	 */
	private void getdata(boolean needShowCache){
		String tagid="";
		if(tagIdList.size()>0){
			for(int i=0;i<tagIdList.size();i++){
				tagid+=tagIdList.get(i);
				if(i!=tagIdList.size()-1){
					tagid+="~";	
				}
			}
			
		}
		
		Comm comm=new Comm(getActivity() );
		comm.setOnDownloadListener(this);
		// userId comes from the first element of GameURL.UserLog; type=C limits the request to
		// course collections.
		String url=GameURL.URL+"interfaceapi/collect/collect!getCollectList.action?token="+GameURL.Token(getActivity())+"&userId="+
		GameURL.UserLog(getActivity())[0]+"&type=C&tagId="+tagid+"&page="+page+"&rp=10&searchContent="+message;
		MyLog.e("zh", url);
	 
		comm.load("collect", url, "",islog,needShowCache);
	}

	/**
	 * Runs once from lazyLoad, before the adapter exists. The empty-data view stays hidden until a
	 * reply or error decides whether to show it.
	 */
	private void findviews() {
		shuju_isno = (RelativeLayout)view.findViewById(R.id.shuju_isno);
		shuju_isno.setVisibility(View.GONE);
		mlv_articleListView = (ListView)view.findViewById(R.id.mlv_articleListView);
		mAbPullToRefreshView = ( AbPullToRefreshView )view.findViewById( R.id.mAbPullToRefreshView );
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mlv_articleListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Saved to the field because the dialog's click handlers run later and must know
				// which row they act on.
				index=position;
				final Dialog dialog=new Dialog(activity,R.style.myDialogTheme);
				View v=LayoutInflater.from(activity).inflate(R.layout.mycorusecollect_item_log, null);
				LinearLayout linear1=(LinearLayout)v.findViewById(R.id.linear1);
				LinearLayout linear2=(LinearLayout)v.findViewById(R.id.linear2);
				LinearLayout linear3=(LinearLayout)v.findViewById(R.id.linear3);
				linear1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// Passes the collection record's id, not the course id, together with type
						// C. The shared GameURL title fields are set before the activity starts.
						Intent intent=new Intent(activity,MyCollectLabel.class);
						intent.putExtra("id", collectList.get(index).getId());
						intent.putExtra("type", "C");
						GameURL.Title="移至标签";
						GameURL.BackName="收藏课程";
						startActivity(intent);
						dialog.dismiss();
					}
				});
				linear2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Comm comm=new Comm(getActivity() );
						// Sends the collect action for the course id under id "sc". The row is
						// removed locally only when onFinish sees code >= 0.
						String url=GameURL.URL+"interfaceapi/collect/collect!collect.action?token="+GameURL.Token(activity)+"&targetId="+
						collectList.get(index).getCc().getId()+"&targetType=C";
						comm.setOnDownloadListener(MyCourseCollect.this);
						comm.load("sc", url, "","true",false);
						dialog.dismiss();
					}
				});
				linear3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setContentView(v);
				dialog.show();
				WindowManager.LayoutParams params =dialog.getWindow().getAttributes();
				// The width is applied after show() and taken from the 300dp dimension resource.
				params.width = (int) (getResources().getDimension(R.dimen.common_measure_300dp));
				dialog.getWindow().setAttributes(params); 
				// Returning true consumes the long-press, so the list does not also treat it
				// as an ordinary press.
				return true;
			}
		});
		mlv_articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A course with an empty rescode cannot be opened. VIDEO and every other code both
				// open ReadIntroActivity with the course id as a string; only the title differs.
				if(!StrUtils.isEmpty(collectList.get(position).getCc().getRescode())){
				if("VIDEO".equals(collectList.get(position).getCc().getRescode())){
					Intent intent=new Intent(getActivity(),ReadIntroActivity.class);
					intent.putExtra("id", collectList.get(position).getCc().getId()+"");
					GameURL.BackName="收藏课程";
					GameURL.Title="视频简介";
					startActivity(intent);
				}else{
					Intent intent=new Intent(getActivity(),ReadIntroActivity.class);
					intent.putExtra("id", collectList.get(position).getCc().getId()+"");
					GameURL.BackName="收藏课程";
					GameURL.Title="阅读简介";
					startActivity(intent);
				}
				}else{
					Toast.makeText(getActivity(), "此课程不能查看", 2000).show();
				}
			}
		});
		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// Going back to page 1 makes onFinish clear the list before it adds rows.
				page=1;
				islog="false";
				getdata(false);
			}
		});
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// The page is raised before the request and lowered again in onError; an empty
				// reply keeps it raised, so the next pull-up asks for the page after that.
				page++;
				islog="false";
				getdata(false);
			}
		});
		
		imageView1=(ImageView)view.findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new dialog is built on each tap. The adapter receives the shared tagRanks and
				// tagIdList plus this fragment as its callback, so checks made in the dialog
				// change tagIdList through resultBack.
				tagDialog=new Dialog(activity,R.style.myDialogTheme);
				View view=LayoutInflater.from(activity).inflate(R.layout.askdialog, null);
				listview=(ListView)view.findViewById(R.id.listView1);
				collectTagAdapter=new CollectTagAdapter(activity, tagRanks, tagIdList,MyCourseCollect.this);
				listview.setAdapter(collectTagAdapter);
				Button btn=(Button)view.findViewById(R.id.bt_submit);
				btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Restarts from page 1 with the current tag selection; islog keeps
						// whatever value it had last.
						page=1;
						getdata(false);
						tagDialog.dismiss();
					}
				});
				tagDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
				
				tagDialog.setContentView(view);
				tagDialog.show();
			}
		});
	}

	@Override
	public void onFinish(String id) {
		// Fetches the stored response text that Comm holds for this request id.
		String response=Comm.getJSONObject(id, activity);
		try {
			JSONObject jsonObject=new JSONObject(response);
			int code=jsonObject.getInt("code");
			if("sc".equals(id)){
				
				// Any code of zero or above counts as success.
				if(code>=0){
					collectList.remove(index);
					courseAdapter.notifyDataSetChanged();
					Toast.makeText(activity, jsonObject.getString("codeDesc"), 2000).show();
				// Toggles between the list and the empty-data view depending on whether any rows
				// remain.
				if(collectList.size()>0){
					shuju_isno.setVisibility(View.GONE);
					mAbPullToRefreshView.setVisibility(View.VISIBLE);
				}else{
					shuju_isno.setVisibility(View.VISIBLE);
					mAbPullToRefreshView.setVisibility(View.GONE);
				}
				}
			}else{
				if(code>=0){
					// Only the first page replaces existing course data; later pages append to the
					// course list, and each reply replaces the tag list.
					if(page==1){
					collectList.clear();
					}
					Gson gson=new Gson();
					// The tag list is parsed with Gson into Rank objects and replaces tagRanks in
					// place, so the tag dialog's adapter sees the new tags.
					String tagList=jsonObject.getString("tagList");
					List<Rank> ranks=gson.fromJson(tagList, new TypeToken<List<Rank>>(){}.getType());
					tagRanks.clear();
					tagRanks.addAll(ranks);
					String collectListJson=jsonObject.getString("collectList");
					// Rows are parsed by hand. A missing required key throws and ends parsing of
					// the reply, while stuatus, attId, enrollId and canEnroll are read only when
					// present.
					JSONArray array=new JSONArray(collectListJson);
					if(array.length()>0){
						shuju_isno.setVisibility(View.GONE);
						mAbPullToRefreshView.setVisibility(View.VISIBLE);
						for(int i=0;i<array.length();i++){
							MyCollectList collect=new MyCollectList();
							JSONObject json=array.getJSONObject(i);
							collect.setId(json.getInt("id"));
							MyCourseColl myCourseColl=new MyCourseColl();
							String course=json.getString("course");
							JSONObject jso=new JSONObject(course);
							myCourseColl.setId(jso.getInt("id"));
							myCourseColl.setCommentTotal(jso.getInt("commentTotal"));
							myCourseColl.setCollectTotal(jso.getInt("collectTotal"));
							myCourseColl.setAllowLearn(jso.getBoolean("allowLearn"));
							myCourseColl.setKnowledgePoint(jso.getString("knowledgePoint"));
							myCourseColl.setImg(jso.getString("img"));
							if(jso.has("stuatus")){
								myCourseColl.setStuatus(jso.getString("stuatus"));
							}
							myCourseColl.setZanTotal(jso.getInt("zanTotal"));
							myCourseColl.setCreatedate(jso.getString("createdate"));
							myCourseColl.setRescode(jso.getString("rescode"));
							myCourseColl.setComplete(jso.getString("complete"));
							myCourseColl.setActAttId(jso.getString("actAttId"));
							if(jso.has("attId")){
								myCourseColl.setAttId(jso.getInt("attId"));
							}
							if(jso.has("enrollId")){
								myCourseColl.setEnrollId(jso.getInt("enrollId"));
							}
							myCourseColl.setTitle(jso.getString("title"));
							if(jso.has("canEnroll")){
								myCourseColl.setCanEnroll(jso.getBoolean("canEnroll"));
							}
							myCourseColl.setEnrolledTotal(jso.getInt("enrolledTotal"));
							collect.setCc(myCourseColl);
							collectList.add(collect);
						}
						courseAdapter.notifyDataSetChanged();
					}else{
						// An empty page after the first leaves the loaded rows showing; only an
						// empty first page switches to the empty-data view.
						if(page==1){
							shuju_isno.setVisibility(View.VISIBLE);
							mAbPullToRefreshView.setVisibility(View.GONE);
						}
						courseAdapter.notifyDataSetChanged();
					}
				}
			}
		} catch (Exception e) {
			// Parse failures are only printed. The finish calls below still run, so both spinners
			// stop.
			e.printStackTrace();
		}
		// Both finish calls run on every reply, whichever gesture started the request.
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onProgress(int id, int percent) {

	}

	@Override
	public void onError(String id, int errorCode) {
		// On failure the empty-data view appears only if nothing has been loaded yet.
		if(collectList.size()==0){
		    shuju_isno.setVisibility(View.VISIBLE);
			mAbPullToRefreshView.setVisibility(View.GONE);
		}
		// Undoes the load-more increment so the next pull-up asks for the same page again;
		// failures of "sc" leave page alone.
		if("collect".equals(id)&&page>1){
			page--;
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onCancel(String id) {

	}

	@Override
	public void resultBack(Object obj) {
		// A checked tag (flag true) is appended. An unchecked one removes its first matching
		// entry, if it has one.
		if(obj instanceof Rank){
			Rank rank=(Rank)obj;
			if(!rank.isFlag()){
				// This local variable hides the field, so the long-pressed row position is left
				// unchanged.
				int index=-1;
				for(int i=0;i<tagIdList.size();i++){
					if(tagIdList.get(i)==rank.getId()){
						index=i;
						break;
					}
				}
				if(index!=-1){
					tagIdList.remove(index);
				}
			}else{
				tagIdList.add(rank.getId());
			}
		}
	}
	/**
	 * Search entry point. It stores the text, resets to page 1 and sends the same list request as
	 * getdata with the given context and no cache, so the reply replaces the list.
	 */
	public void SeekMessge(String message,Activity context){
		this.message=message;
		this.page=1;
		islog="true";
		String tagid="";
		if(tagIdList.size()>0){
			for(int i=0;i<tagIdList.size();i++){
				tagid+=tagIdList.get(i);
				if(i!=tagIdList.size()-1){
					tagid+="~";	
				}
			}
			
		}
		Comm comm=new Comm(context );
		comm.setOnDownloadListener(this);
		String url=GameURL.URL+"interfaceapi/collect/collect!getCollectList.action?token="+GameURL.Token(context)+"&userId="+
		GameURL.UserLog(context)[0]+"&type=C&tagId="+tagid+"&page="+page+"&rp=10&searchContent="+message;
		comm.load("collect", url, "",islog,false);
	}
	/**
	 * 懒加载
	 */
	@Override
	protected void lazyLoad() {
		// isVisible and isFirst come from LazyFragment; all three conditions must hold.
		if (!isPrepared || !isVisible || !isFirst) {
		return;
		} 
		// Cleared first so later visibility changes do not wire the views twice.
		isFirst=false;
		findviews();
		islog="true";
		getdata(true);
		// The adapter wraps collectList itself, so onFinish changes that list and then calls
		// notifyDataSetChanged.
		courseAdapter=new MyCourseCollectAdapter(collectList, getActivity());
		mlv_articleListView.setAdapter(courseAdapter);
	}
	@Override
	public void onReadCache(String id, String json) {

	}

}
