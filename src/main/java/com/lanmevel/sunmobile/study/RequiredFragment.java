/*
 * Shows a paged list of required courses for the current user and project, loaded from the
 * course-list endpoint through Comm, and opens each course in a screen chosen by its resource
 * code. lazyLoad binds the views, picks the project, starts the first request and attaches the
 * adapter to the shared list. Pulling down reloads page 1 and pulling up fetches the next page.
 * Comm answers through onReadCache with cached JSON and through onFinish or onError with the
 * network result; both parsers add Course objects to the list the adapter displays. The page field
 * is shared by every request path and is stepped back when a later page brings nothing or fails.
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

public class RequiredFragment extends LazyFragment implements Comm.OnDownloadListener, ResultBack {

    
    /**
     * Request ids for Comm.load that are echoed to the callbacks; every request here uses
     * LOAD_STUDYING, and the parsers only handle responses with that id.
     */
    private static String LOAD_ALL = "LOAD_ALL"; // 全部
    private static String LOAD_STUDYING = "LOAD_STUDYING"; // 学习中
    private static String LOAD_KEJIAN = "LOAD_KEJIAN";
    private Course c;
    private String url;
    private View view;
    /**
     * Backing list handed to RequiredAdapter in lazyLoad; the parsers change it in place and then
     * notify the adapter, so it must not be replaced with a new list object.
     */
    private List<Course> list = new ArrayList<Course>();
    
    private RequiredAdapter adapter;
    
    /**
     * Project filter sent with every list request; it is set in lazyLoad from GameURL.
     */
    private int projectId = 0;
	/**
	 * Page number sent with each request; on page 1, onFinish and onReadCache clear the list
	 * before appending the response.
	 */
	private int page = 1;
	private ImageView img_play;
	
	
	private String message1 ="";
	
	/**
	 * When it is 1, the next non-empty response replaces the list instead of appending to it, and
	 * type goes back to 0.
	 */
	private int type = 0;
	private String uid = "";
	private int ii =0;
	private String title="";

	private RelativeLayout rl_no;

	private TextView tv_no;

	private boolean isPrepared;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    view = inflater.inflate(R.layout.study_required_list,
	            null);
        // isPrepared marks the views as inflated; lazyLoad still returns early unless the fragment
        // is visible and has not loaded yet.
        isPrepared = true;
        lazyLoad();
        // Records this tab's label in the shared static GameURL.getback.
        GameURL.getback="必修";
        return view;
	}
	
	//请求数据
		public void getData(String isShowDialog,boolean needShowCache){
			// Each request gets a fresh Comm with this fragment as listener. isShowDialog is
			// passed as the string "true" or "false", and needShowCache lets Comm also deliver
			// cached JSON to onReadCache.
			Comm comm = new Comm(getActivity());
			comm.setOnDownloadListener(this);
			url=GameURL.URL
					+ "interfaceapi/courseintmgt/course!getCourseListForType.action?token="
					+ GameURL.Token(getActivity())
					+ "&projectId="+projectId+"&userId="+uid+"&type=REQUIRED&rp=10&page="+page;
			comm.load( LOAD_STUDYING , url, "",isShowDialog,needShowCache);
		}

	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mlv_articleListView = null;
	
	/**
	 * Binds the views and listeners; it is called only from lazyLoad, before the adapter is
	 * attached.
	 */
	private void findViewById() {
		img_play = (ImageView) view.findViewById(R.id.img_play);
		rl_no = (RelativeLayout) view.findViewById(R.id.rl_no);
		tv_no = (TextView) view.findViewById(R.id.tv_no);

		mlv_articleListView =  (ListView) view.findViewById(R.id.mlv_articleListView);
		mAbPullToRefreshView = (AbPullToRefreshView)view.findViewById(R.id.mAbPullToRefreshView);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	
		mlv_articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			int cid = 0;
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Every value used to build the launch URLs comes from the clicked Course, and
				// position indexes the same list the adapter shows.
				cid=list.get(position).getId();
				String data=list.get(position).getResource();
				int ResId=list.get(position).getResId();
				/**
				 * 资源类型取出来判断
				 */
				int modId=list.get(position).getModId();
				String rescode=list.get(position).getRescode();
				String url1="";
				 
				// SCORM URLs leave out the url parameter, while every other rescode appends the
				// course's own url. For example, an SMCX course with resId 5 gets
				// ...&resId=5&modId=...&type=SMCX&url=<its url>.
				if(list.get(position).getRescode().equals("SCORM")){
					url1 = GameURL.URL
							+ "interfaceapi/courseintmgt/playResource.action?token="
							+ GameURL.Token(getActivity())
							+ "&resId="+ResId
							+"&modId="+modId
							+"&courseId="+cid			
							+"&type="+rescode;
				}else{
					url1 = GameURL.URL
					+ "interfaceapi/courseintmgt/playResource.action?token="
					+ GameURL.Token(getActivity())
					+ "&resId="+ResId
					+"&modId="+modId
					+"&courseId="+cid			
					+"&type="+rescode
					+ "&url="
					+ list.get(position).getUrl();
				}
				// This player URL is passed only to the video screen, as the URL extra.
				String URL=GameURL.URL
				+ "interfaceapi/courseintmgt/course!player.action?token="
				+ GameURL.Token(getActivity())+"&courseId="+cid+"&actAttId=0"+"&modId="+modId+"&resId="+ResId;
				// The rescode picks the target: VIDEO opens the video player with the Course
				// serialized in the extras, SCORM and SMCX open the web view with type A and B,
				// and anything else opens the detail screen.
				if(list.get(position).getRescode().equals("VIDEO")){//必修视频
					Intent intent = new Intent(getActivity(),
							MainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("Course", list.get(position));
					intent.putExtras(bundle);
					intent.putExtra("videoplayer", data);
					intent.putExtra("courseId", cid+"");
					intent.putExtra("modId", modId+"");
					// The resource path is made absolute by prefixing GameURL.URL.
					intent.putExtra("url",GameURL.URL+data);
					intent.putExtra("resId", ResId+"");
					intent.putExtra("userId",GameURL.UserLog(getActivity())[0]);
					intent.putExtra("actAttId", list.get(position).getAttId()+"");
					intent.putExtra("type", "A");
					intent.putExtra("URL", URL);
					startActivity(intent);
				}
				else if(list.get(position).getRescode().equals("SCORM")){//SCORM					
					Intent intent1 = new Intent(getActivity(),WebViewPlayActivity.class);
	        		intent1.putExtra("url", url1);
	        		intent1.putExtra("type", "A");
	        		startActivity(intent1);
				}
				else if (list.get(position).getRescode().equals("SMCX")) {
							Intent intent = new Intent(getActivity(),WebViewPlayActivity.class);
							intent.putExtra("type", "B");
							intent.putExtra("url", url1);
							startActivity(intent);
				}else {//图文、其它
					// The static title and back label are set in GameURL before the detail screen
					// is launched.
					GameURL.Title="课程";
					GameURL.BackName="必修";
					
					Intent intent = new Intent(getActivity(),ImageTextDetailsActivity.class);
					intent.putExtra("id", cid+"");	
					// Request 180 reloads the list in onActivityResult when a result comes back.
					startActivityForResult(intent,180);
				}
			}
		});
		
		
		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener(){
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// Pulling down always restarts at page 1, so onFinish clears the list before
				// adding fresh results; this request shows no dialog and reads no cache.
				page = 1;
				url=GameURL.URL
						+ "interfaceapi/courseintmgt/course!getCourseListForType.action?token="
						+ GameURL.Token(getActivity())
						+ "&projectId="+projectId+"&userId="+uid+"&type=REQUIRED&rp=10&page="+page;
				Comm c = new Comm(getActivity());
				c.setOnDownloadListener(RequiredFragment.this);
				c.load(LOAD_STUDYING, url, "","false",false);
			}
		});
		
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				//回调刷新 
				page++;
				// page moves forward before the request is sent. If Comm returns no body for it,
				// onFinish steps page back, so the next pull asks for the same page again.
				url=GameURL.URL
						+ "interfaceapi/courseintmgt/course!getCourseListForType.action?token="
						+ GameURL.Token(getActivity())
						+ "&projectId="+projectId+"&userId="+uid+"&type=REQUIRED&rp=10&page="+page;
				
				Comm c = new Comm(getActivity());
				c.setOnDownloadListener(RequiredFragment.this);
				c.load(LOAD_STUDYING, url, "","false",false);
			}
		});
	}
	

			
	
	/**
	 * Parses the network response. An empty body only steps page back (for example 3 to 2) and
	 * returns, leaving both spinners running; page 1 clears the list first, so a refresh replaces
	 * the list instead of appending to it.
	 */
	@Override
	public void onFinish(String id) {
		JSONObject js;
		String s = Comm.getJSONObject(id, getActivity());
		if (StrUtils.isEmpty(s)) {
			if (page>1) {
				page--;
			}
			return;
		}
		try {
			js = new JSONObject(s);
			
			if (page==1) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
			
			int code = js.getInt("code");
			// A negative code shows the server's codeDesc as a toast and leaves the list
			// unchanged.
			if (code >= 0) {
				
				if(id.equals(LOAD_STUDYING)){
					String string=js.getString("course");
					JSONArray datas = new JSONArray(string);
					// An empty course array adds nothing; on page 1 the list was already cleared,
					// so the empty-state view appears.
					if (datas.length()>0) {
						if(type==1){
							type=0;
							list.clear();
						}
					for (int i = 0; i < datas.length(); i++) {
						JSONObject data = datas.getJSONObject(i);
						c = new Course();
						c.setId(data.getInt("id"));
						c.setName(data.getString("name"));
						c.setCatalogName(data.getString("catalogName"));
						c.setCourseImg(data.getString("courseImg"));
						c.setResource(data.getString("resource"));
						c.setZanTotal(data.getInt("zanTotal"));
						c.setCommentTotal(data.getInt("commentTotal"));
						c.setDescription(data.getString("description"));
						c.setRescode((data.getString("rescode")));
						c.setAllowDown(data.getInt("allowDown"));
						c.setComplete(data.getInt("complete"));
						c.setCreateDate(data.getString("createDate"));
						c.setSnsptag(data.getInt("snsptag"));
						c.setAttId(data.getInt("attId"));
						c.setModId(data.getInt("modId"));
						c.setResId(data.getInt("resId"));
						c.setUrl(data.getString("url"));
						
						list.add(c);
					}
					
					}
					// The empty-state view is hidden first and shown again only when the list is
					// still empty after this response.
					rl_no.setVisibility(View.GONE);
					if (list.size()>0) {
						adapter.notifyDataSetChanged();
					}else{
						rl_no.setVisibility(View.VISIBLE);
						tv_no.setText("暂时没有  \"必修\" 课程");
					}

				}
				
				
				
			}else {
				Toast.makeText(getActivity(),js.getString("codeDesc"), 2000).show();
			}
			
			// Both spinners stop only after a parse without an exception; a JSON error goes to the
			// catch and skips this step.
			if(mAbPullToRefreshView != null){
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProgress(int id, int percent) {
		
	}

	@Override
	public void onError(String id, int errorCode) {
		// Errors end both spinners without touching the list; after a failed load-more, page
		// steps back so the same page is asked for again.
		if (page>1) {
			page--;
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
		
	}

    public void search(String message, StudyActivity studyActivity) {
    }
	
    
    @Override
    public void onCancel(String id) {
    }

	//读取缓存
	@Override
	public void onReadCache(String id, String json) {
		// Parses cached JSON the same way as onFinish, with three differences: clearing on page 1
		// does not notify the adapter by itself, Course url is not set, and page and the spinners
		// are left alone.
		JSONObject js;
		try {
			js = new JSONObject(json);
			if (page==1) {
				list.clear();
			}
			int code = js.getInt("code");
			if (code >= 0) {
				
				if(id.equals(LOAD_STUDYING)){
					String string=js.getString("course");
					JSONArray datas = new JSONArray(string);
					if (datas.length()>0) {
						if(type==1){
							type=0;
							list.clear();
						}
						for (int i = 0; i < datas.length(); i++) {
							JSONObject data = datas.getJSONObject(i);
							c = new Course();
							c.setId(data.getInt("id"));
							c.setName(data.getString("name"));
							c.setCatalogName(data.getString("catalogName"));
							c.setCourseImg(data.getString("courseImg"));
							c.setResource(data.getString("resource"));
							c.setZanTotal(data.getInt("zanTotal"));
							c.setCommentTotal(data.getInt("commentTotal"));
							c.setDescription(data.getString("description"));
							c.setRescode((data.getString("rescode")));
							c.setAllowDown(data.getInt("allowDown"));
							c.setComplete(data.getInt("complete"));
							c.setCreateDate(data.getString("createDate"));
							c.setSnsptag(data.getInt("snsptag"));
							c.setAttId(data.getInt("attId"));
							c.setModId(data.getInt("modId"));
							c.setResId(data.getInt("resId"));

							list.add(c);
						}
						
					}

					
					if (list.size()>0) {
						adapter.notifyDataSetChanged();
						rl_no.setVisibility(View.GONE);

					}else{
						rl_no.setVisibility(View.VISIBLE);
						tv_no.setText("暂时没有  \"必修\" 课程");
					}
				}
				
			}else {
				Toast.makeText(getActivity(),js.getString("codeDesc"), 2000).show();
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Re-arms lazyLoad, so its next run with the views prepared and the fragment visible repeats
	 * the full setup and the first request.
	 */
	void setIsFirst(){
		isFirst=true;
	}
	
	@Override
	protected void lazyLoad() {
		// isVisible and isFirst are inherited from LazyFragment, and isFirst is cleared at the
		// end, so the setup runs once per arming.
		if (!isPrepared||!isVisible||!isFirst){
            return;
        }
		
		// Starts from the configured first page rather than a fixed 1.
		page = GameURL.firstPage;
		findViewById();
		// Index 0 of the stored login data is the user id sent with each request.
		String urs[] = GameURL.UserLog(getActivity());
		uid = urs[0];
		if(GameURL.List(getActivity()).size()>0){
			// A projectId1 of 0 means the first project in GameURL's list is used; with no
			// projects, nothing is requested and the empty-state message shows.
			if(GameURL.projectId1==0)
			{
				projectId =((ProjectList) GameURL.List(getActivity()).get(0)).getId();	
				getData("true",true);	
			}
			else
			{
				projectId =GameURL.projectId1;
				getData("true",true);
					
			}
			
	        rl_no.setVisibility(View.GONE);
	        
		}
		else
		{
			rl_no.setVisibility(View.VISIBLE);
			tv_no.setText("暂时没有  \"必修\" 课程");
		}
		
		
		// The adapter is attached after the request starts and wraps the same list the callbacks
		// fill.
		adapter = new RequiredAdapter(list, getActivity(), this);
		mlv_articleListView.setAdapter(adapter);
		
		isFirst=false;

	}
	
	@Override
	public void resultBack(Message msg) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 180 with a returned Intent triggers a reload of page 1, with no dialog and
		// no cache.
		if(180==requestCode){
			if (data!=null) {
				page = 1;
				getData("false",false);
			}
		}
		
	}
	
	
}
