package com.lanmevel.sunmobile.myself;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.lanmevel.sunmobile.HandMessage;
import com.lanmevel.sunmobile.HandMessage.MyHeadListener;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.entity.Announ;
import com.lanmevel.sunmobile.entity.PosterList;
import com.lanmevel.sunmobile.entity.ProjectList;
import com.lanmevel.sunmobile.myself.adapter.MyZXGridView;
import com.lanmevel.sunmobile.study.ActivitiesInfoActivity;
import com.lanmevel.sunmobile.study.SpringboardFragmenActivity;
import com.lanmevel.sunmobile.util.AbDateUtil;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;
import com.lanmevel.sunmobile.view.AbPullToRefreshView.OnFooterLoadListener;
import com.lanmevel.sunmobile.view.AbPullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主界面
 */
public class MySelfActivity extends FragmentActivity implements Comm.OnDownloadListener,OnClickListener,MyHeadListener{
	
	private List<Announ> lt=new ArrayList<Announ>();
	private List<View> pagerViews = new ArrayList<View>();
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	private static final int timerAnimation = 0;
	/**  声明DisplayMetrics 获取手机分辨率   */
	private DisplayMetrics dm;
	List<PosterList> imglt=new ArrayList<PosterList>();
	int type=0;
	private int projectId=0;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	/**当前显示的页面*/
	private int currentItem = 0;
	/**是否继续自动轮换图片*/
	private boolean isContinue = true;		
	private AbImageDownloader mAbImageDownloader = null;
	private int page=1;
	private String islog="true";
	private ScheduledExecutorService scheduledExecutorService;
	TextView tv_zixunName;
	TextView tv_zixunName1;
	TextView tv_zixunName2;
	GridView zxgv;
	MyZXGridView zxadapter;
	RelativeLayout zx1;
	RelativeLayout zx2;
	RelativeLayout zx3;
	ImageView iv_zixunImg;
	ImageView iv_zixunImg1;
	ImageView iv_zixunImg2;

	private Handler handler = new Handler(){
        @Override
		public void handleMessage(Message msg) {
        	// Advances the banner only when pages exist; with none the pager is hidden, so the
        	// modulo below never divides by zero.
        	if(pagerViews!=null&&pagerViews.size()>0){
        		vp.setVisibility(View.VISIBLE);
        		vp.setCurrentItem(currentItem);
        		// Wraps the next page index to the first one, for example with 3 pages the
        		// sequence is 0, 1, 2, 0.
        		currentItem = (currentItem + 1) % pagerViews.size();
        	}else{
        		vp.setVisibility(View.GONE);
        	}
		}
	};

	int g = 0;

	private final Timer timer = new Timer();
	private final TimerTask task = new TimerTask() {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(timerAnimation);
		}
	};
	/** 定时消息处理，目前不做任何操作 */
	private final Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case timerAnimation:
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	 protected void onResume() {
		 GameURL.BackName=GameURL.BackNames;
		 GameURL.backNameId=1;
		 // The screen receiver sets 1 on screen off and 2 on screen on; when we come back after
		 // that, the header fragment is kept and the flag is reset, otherwise a fresh header
		 // fragment replaces the old one.
		 if(GameURL.isaction_on_off==1||GameURL.isaction_on_off==2){
			 
			 GameURL.isaction_on_off=0;
		 }else{
			 GameURL.BackName=GameURL.BackNames;
				FragmentManager manager = getSupportFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				HandMessage leftFragment = new HandMessage();
				transaction.replace(R.id.relat, leftFragment);
				// Allows the commit after state is saved, since onResume can run around a state
				// save and a plain commit would throw there.
				transaction.commitAllowingStateLoss();
		 }
		 
		super.onResume();
	}
	
	private RelativeLayout rl_xue;
	private RelativeLayout rl_xue1;
	private RelativeLayout rl_shou;
	private RelativeLayout rl_tong;
	private RelativeLayout rl_shou1;
	private RelativeLayout rl_note1;
	private RelativeLayout relat;
	/** 更多 */
	 private RelativeLayout gengduo;
	 
	
	private void getData(){
		Comm comm = new Comm(this);
		comm.setOnDownloadListener(this);
		// Resets paging and sets type to 1 so the next result clears the old lists before filling
		// them again.
		page=1;
		type=1;
		String url = GameURL.URL+"interfaceapi/user/user!getUser.action?token="+GameURL.Token(this)+"&projectId="+projectId;
		// The request key "myselfactivity" routes the answer to the home branch of onFinish, as
		// any key other than "friend" does.
		comm.load("myselfactivity", url, "", islog, true);
		
	}

	/** 图片 */
	ImageView imageisnot;
	/** 广告条 */
	private ViewPager vp;
	private MyViewPagerAdapter myViewPagerAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	setContentView(R.layout.myselfactivity);
		APP.Add(this);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		findviews();
		GameURL.backNameId=1;
		
		// A zero project id means none was picked yet, so the first project of the list is used;
		// with an empty list projectId stays 0.
		if(GameURL.projectId1==0){
			if(GameURL.List(this).size()>0){
				projectId=((ProjectList) GameURL.List(this).get(0)).getId();
			}
		}else{
			projectId=GameURL.projectId1;
		}
		GameURL.projectId_1=GameURL.projectId1;
		
		IntentFilter intentFilter = new  IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		// Registered here each time the activity is created; screen on and off are only delivered
		// to receivers registered in code.
		registerReceiver(mBatInfoReceiver, intentFilter);	
	
		islog="true";
		getData();
		/**用做记录第一次加载数据库后，再加载就不删掉数据请求做条件用*/
		SharedPreferences settings = getSharedPreferences("db",
				Context.MODE_APPEND);
		// 判斷Shared中是否有该数据
		String spusername = settings.getString("dbtable", "");
		// Only on the very first launch the local database is deleted and a marker is stored, so
		// later launches keep their data.
		if (StrUtils.isEmpty(spusername)) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("dbtable", "1");
			editor.commit();
			deleteDatabase("lanmevel.db");
		}else{
			if("1".equals(spusername)){
				
			}else{
				
			}
		}
	}
	/**
	 * Static and shared by every instance, so it only records the screen state in a global flag
	 * read by onResume.
	 */
	public static final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){  
		  @Override  
		  public void onReceive(Context arg0, Intent intent) {   
		     String action = intent.getAction();  
		     if (Intent.ACTION_SCREEN_ON.equals(action)) {  
		         MyLog.d("ON", "screen is on...");  
		         GameURL.isaction_on_off=2;
		     } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {  
		         MyLog.d("ON", "screen is off...");  
		         GameURL.isaction_on_off=1;
		     }  
		  }  
		};  
	private void getZXList(){
		zxadapter.notifyDataSetChanged();
		mAbImageDownloader = new AbImageDownloader(this);
		mAbImageDownloader.setLoadingImage(R.drawable.zixun_brg);
		mAbImageDownloader.setType(2);
		mAbImageDownloader.setWidth((int)getResources().getDimension(R.dimen.common_measure_240dp));
		mAbImageDownloader.setHeight((int)getResources().getDimension(R.dimen.common_measure_130dp));
		zx1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MySelfActivity.this,InformationActivity.class);
				GameURL.BackName=GameURL.BackNames;
				GameURL.Title="资讯详情";
				String id = "" + lt.get(0).getId();
				intent.putExtra("id", id);
				intent.putExtra("index",0);
				selPosition = 0;
				lt.get(0).setHasRead(1);
				MySelfActivity.this.startActivityForResult(intent, 300);
			}
		});
		zx2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MySelfActivity.this,InformationActivity.class);
				GameURL.BackName=GameURL.BackNames;
				GameURL.Title="资讯详情";
				String id = "" + lt.get(1).getId();
				intent.putExtra("id", id);
				intent.putExtra("index", 1);
				selPosition = 1;
				lt.get(1).setHasRead(1);
				MySelfActivity.this.startActivityForResult(intent, 300);
			}
		});
		zx3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MySelfActivity.this,InformationActivity.class);
				GameURL.BackName=GameURL.BackNames;
				GameURL.Title="资讯详情";
				String id = "" + lt.get(2).getId();
				intent.putExtra("id", id);
				intent.putExtra("index", 2);
				selPosition = 2;
				// This slot marks the item read with 2 while the other slots use 1; the unread dot
				// only checks for 0, so both hide it.
				lt.get(2).setHasRead(2);
				MySelfActivity.this.startActivityForResult(intent, 300);
			}
		});
		
		// Shows one news slot per item, at most three; a fourth or later item only changes nothing
		// beyond the third slot.
		if(lt.size()==0){
			zx1.setVisibility(View.GONE);
			zx2.setVisibility(View.GONE);
			zx3.setVisibility(View.GONE);
		}else if(lt.size()==1){
			iv_zixunImg.setScaleType(ScaleType.FIT_XY ); 
			mAbImageDownloader.display(iv_zixunImg,GameURL.URL+lt.get(0).getIcon());
			tv_zixunName.setText(lt.get(0).getTitle());
			zx1.setVisibility(View.VISIBLE);
			zx2.setVisibility(View.GONE);
			zx3.setVisibility(View.GONE);
		}else if(lt.size()==2){
			iv_zixunImg.setScaleType(ScaleType.FIT_XY ); 
			mAbImageDownloader.display(iv_zixunImg,GameURL.URL+lt.get(0).getIcon());
			iv_zixunImg1.setScaleType(ScaleType.FIT_XY ); 
			mAbImageDownloader.display(iv_zixunImg1,GameURL.URL+lt.get(1).getIcon());
			tv_zixunName.setText(lt.get(0).getTitle());
			tv_zixunName1.setText(lt.get(1).getTitle());
			zx1.setVisibility(View.VISIBLE);
			zx2.setVisibility(View.VISIBLE);
			zx3.setVisibility(View.GONE);
		}else if(lt.size()==3){
			iv_zixunImg.setScaleType(ScaleType.FIT_XY ); 
			mAbImageDownloader.display(iv_zixunImg,GameURL.URL+lt.get(0).getIcon());
			iv_zixunImg1.setScaleType(ScaleType.FIT_XY ); 
			mAbImageDownloader.display(iv_zixunImg1,GameURL.URL+lt.get(1).getIcon());
			iv_zixunImg2.setScaleType(ScaleType.FIT_XY ); 
			mAbImageDownloader.display(iv_zixunImg2,GameURL.URL+lt.get(2).getIcon());
			tv_zixunName.setText(lt.get(0).getTitle());
			tv_zixunName1.setText(lt.get(1).getTitle());
			tv_zixunName2.setText(lt.get(2).getTitle());
			zx1.setVisibility(View.VISIBLE);
			zx2.setVisibility(View.VISIBLE);
			zx3.setVisibility(View.VISIBLE);
		}else{
			iv_zixunImg.setScaleType(ScaleType.FIT_XY ); 
			mAbImageDownloader.display(iv_zixunImg,GameURL.URL+lt.get(0).getIcon());
			iv_zixunImg1.setScaleType(ScaleType.FIT_XY ); 
			mAbImageDownloader.display(iv_zixunImg1,GameURL.URL+lt.get(1).getIcon());
			iv_zixunImg2.setScaleType(ScaleType.FIT_XY ); 
			mAbImageDownloader.display(iv_zixunImg2,GameURL.URL+lt.get(2).getIcon());
			tv_zixunName.setText(lt.get(0).getTitle());
			tv_zixunName1.setText(lt.get(1).getTitle());
			tv_zixunName2.setText(lt.get(2).getTitle());
			zx1.setVisibility(View.VISIBLE);
			zx2.setVisibility(View.VISIBLE);
			zx3.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 绑定控件
	 */
	private void findviews(){
		zxgv = (GridView) findViewById(R.id.zxgv);
		zxadapter = new MyZXGridView(lt, this);
		iv_zixunImg = (ImageView) findViewById(R.id.iv_zixunImg);
		iv_zixunImg1 = (ImageView) findViewById(R.id.iv_zixunImg1);
		iv_zixunImg2 = (ImageView) findViewById(R.id.iv_zixunImg2);
		tv_zixunName = (TextView) findViewById(R.id.tv_zixunName);
		tv_zixunName1 = (TextView) findViewById(R.id.tv_zixunName1);
		tv_zixunName2 = (TextView) findViewById(R.id.tv_zixunName2);
		zx1 = (RelativeLayout) findViewById(R.id.zx1);
		zx2  = (RelativeLayout) findViewById(R.id.zx2);
		zx3  = (RelativeLayout) findViewById(R.id.zx3);
		rl_shou1 = (RelativeLayout) findViewById( R.id.rl_shou1);
		zxgv.setAdapter(zxadapter);
		/**更多*/
		gengduo = (RelativeLayout) findViewById( R.id.gengduo);
		imageisnot = (ImageView) findViewById( R.id.imageisnot);
		relat = (RelativeLayout) findViewById( R.id.relat);
		rl_tong=(RelativeLayout) findViewById( R.id.rl_note);
		rl_shou=(RelativeLayout) findViewById( R.id.rl_shou);
		rl_xue=(RelativeLayout) findViewById( R.id.rl_xue);
		rl_note1=(RelativeLayout) findViewById( R.id.rl_note1);
		rl_xue1=(RelativeLayout) findViewById( R.id.rl_xue1);
		
		rl_xue.setOnClickListener(bListener);
		rl_tong.setOnClickListener(bListener);
		rl_shou.setOnClickListener(bListener);
		rl_shou1.setOnClickListener(bListener);
		rl_note1.setOnClickListener(bListener);
		rl_xue1.setOnClickListener(bListener);
		
		gengduo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MySelfActivity.this,InformActionList.class);
				GameURL.BackName=GameURL.BackNames;
				startActivity(intent);
			}
		});
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mAbPullToRefreshViewsss);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView
		.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				page=1;
				type=1;
				islog="false";
				getData();
			}
		});
		
		mAbPullToRefreshView
		.setOnFooterLoadListener(new OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// Asks for page "page" with 10 items each; page is raised only when the answer
				// holds at least one item.
				String URL = GameURL.URL + "interfaceapi/announ/announ!getAnnounList.action?token="+GameURL.Token(MySelfActivity.this)+"&page="+page+"&rp=10&searchContent=";
				Comm c = new Comm(MySelfActivity.this);
				c.setOnDownloadListener(MySelfActivity.this);
				// The key "friend" sends the answer to the paging branch of onFinish and
				// onReadCache.
				c.load("friend", URL, "","false", false);
			}
		});
		// Loading more from the footer is turned off, so the footer listener above only runs if
		// this is enabled again.
		mAbPullToRefreshView.setLoadMoreEnable(false);
		vp = (ViewPager) findViewById(R.id.vp);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 广告条宽度铺满，高度为屏幕宽度的一半
		FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dm.widthPixels/2);
        vp.setLayoutParams(linearParams);
		myViewPagerAdapter = new MyViewPagerAdapter();
		vp.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {	
				
				switch(event.getAction())
                {	
                //主动停止滚动
                case MotionEvent.ACTION_DOWN:
              	  isContinue = false;
              	  // Tells the pull view another child is handling the touch, so dragging the
              	  // banner sideways does not start a pull to refresh.
              	  mAbPullToRefreshView.setHasOther(true);
                  break;
              //延迟恢复自动滚动
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
              	  // Waits 3 seconds on a spare thread before auto scrolling and pulling may start
              	  // again; a new thread is made on every lift or cancel.
              	  new Thread(new Runnable() {
              		  @Override
              		  public void run() {
              			  try {
              				  Thread.sleep(3000);
              				  isContinue = true;      
              				  mAbPullToRefreshView.setHasOther(false);
              			  } catch (Exception e) {
              				  e.printStackTrace();
              			  }
              		  }
              	  }).start();    
                  break;
                case MotionEvent.ACTION_MOVE: 
                	mAbPullToRefreshView.setHasOther(true);
              	  break;
                
                }
				
				// Returns false so the pager still receives the touch and can be swiped by hand.
				return false;
			}
		});
		mAbImageDownloader = new AbImageDownloader(this);
		mAbImageDownloader.setLoadingImage(R.drawable.loading320x160);
		mAbImageDownloader.setType(1);
		
	
	}
	
	@Override
	protected void onStart() {
		// A new executor is made on every start, because the one from the previous start was shut
		// down in onStop and cannot be reused.
		scheduledExecutorService = Executors.newScheduledThreadPool(1);
		// First tick after 1 second, then one every 3 seconds; each tick posts one message to the
		// handler, which moves the banner one page.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 	3, TimeUnit.SECONDS);		
		super.onStart();
	}
	@Override
	protected void onStop() {
		// Stops the scroll ticks while the screen is hidden; pending ticks already posted to the
		// handler may still be handled.
		scheduledExecutorService.shutdown();
		super.onStop();
	}
	
	/**
	 * 图片滚动实现
	 * 
	 */
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			// Locks on the pager so a tick that runs while another thread reads the flag still
			// sees one consistent decision; the page change itself runs later on the UI thread
			// through the handler.
			synchronized (vp) {
				// A touch on the banner clears this flag, and it is set again 3 seconds after the
				// finger lifts, so auto scrolling pauses while the user drags.
				if(isContinue){
					handler.obtainMessage().sendToTarget();				
				}
			}
		}
	}

	
	/**
	 * ViewPager适配器
	 */
	private class MyViewPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View)arg2);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return pagerViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pagerViews.get(arg1));

			return pagerViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page key is the view itself, as instantiateItem returns it.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

	/**
	 * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
	 */
	private class MyPageChangeListener implements OnPageChangeListener {
		private int oldPosition = 0;

		@Override
		public void onPageSelected(int position) {
			// Keeps the auto scroll index in step with a hand swipe, so the next tick moves on
			// from the page the user chose.
			currentItem = position;
			oldPosition = position;			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		}

	}
	@Override
	public void onFinish(String id) {
		// Both the paging answer and the home answer are read from the stored result for this key.
		String str = Comm.getJSONObject(id, this);
		try {
			JSONObject jo = null;
			if (id.equals("friend")) {
				jo = new JSONObject(str);
				// A negative code means the paging answer is ignored, leaving the list as it was.
				if(jo.getInt("code")>=0){
					String announ = jo.getString("announList");
					JSONArray JS = new JSONArray(announ);
					if(JS.length()>0){
						// The first page replaces the list, later pages are appended to it.
						if(page==1){
							lt.clear();	
						}
						page++;
					for(int i=0;i<JS.length();i++){
						Announ ann=new Announ();  
						JSONObject ii=JS.getJSONObject(i);
						ann.setId(ii.getInt("id"));
						ann.setIcon(ii.getString("icon"));
						ann.setTitle(ii.getString("title"));
						ann.setCommentTotal(ii.getInt("commentTotal"));
						ann.setHasRead(ii.getInt("hasRead"));
						ann.setZanTotal(ii.getString("zanTotal"));
						ann.setCreateDate(ii.getString("createDate"));
						lt.add(ann);
						
						
					}
					// Builds a row view for every item in the whole list, not only for the new
					// ones; the views are not added to any layout here.
					for(int c=0;c<lt.size();c++){
						Map<View, Integer> map=new HashMap<View, Integer>();
						LayoutInflater lf = LayoutInflater.from(this);
						View convertView = lf.inflate(R.layout.announlist_adapter_item,null);
						ImageView imageView1 = (ImageView) convertView
								.findViewById(R.id.imageView1);
						TextView textView1 = (TextView) convertView
								.findViewById(R.id.textView1);
						ImageView imageView4 = (ImageView) convertView.findViewById(R.id.imageView4);
						if(lt.get(c).getHasRead()==0){
							imageView4.setVisibility(View.VISIBLE);
						}else{
							imageView4.setVisibility(View.GONE);
						}
						TextView textView2 = (TextView) convertView
								.findViewById(R.id.textView2);
						TextView textView3 = (TextView) convertView
								.findViewById(R.id.textView3);
						TextView textView4 = (TextView) convertView
								.findViewById(R.id.textView4);
						mAbImageDownloader.setWidth((int)getResources().getDimension(R.dimen.common_measure_74dp));
						mAbImageDownloader.setHeight((int)getResources().getDimension(R.dimen.common_measure_74dp));
						mAbImageDownloader.display(imageView1, GameURL.URL+lt.get(c).getIcon());
						MyLog.e("zh", GameURL.URL+lt.get(c).getIcon());
						textView1.setText(lt.get(c).getTitle());
						String ss= AbDateUtil.formatDateStr2Desc(lt.get(c).getCreateDate(), "");
						textView2.setText(ss);
						textView3.setText(lt.get(c).getCommentTotal()+"");
						textView4.setText(lt.get(c).getZanTotal()+"");
						map.put(convertView, lt.get(c).getId());
						final int position=c;
						convertView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(MySelfActivity.this,InformationActivity.class);
								GameURL.BackName=GameURL.BackNames;
								GameURL.Title="资讯详情";
								intent.putExtra("id", lt.get(position).getId()+"");
								intent.putExtra("index", position);
								lt.get(position).setHasRead(1);
								selPosition = position;
								MySelfActivity.this.startActivityForResult(intent, 300);
							}
						});
					}
					}else{
						Toast.makeText(this, "没有数据了", 2000).show();
					
					}
				}
				
				}else {
				
				// Type 1 is set by getData, so a fresh load empties the news, poster and page
				// lists once and then the flag drops to 0.
				if (type == 1) {
					lt.clear();
					imglt.clear();
					pagerViews.clear();
					type = 0;
				}

				JSONObject JO = new JSONObject(str);
						String announ = JO.getString("announList");
				String user = JO.getString("user");
				JSONObject JO2 = new JSONObject(user);
				APP.users.setId(JO2.getInt("id"));
				APP.users.setCreditPoint(JO2.getInt("creditPoint"));
				APP.users.setName(JO2.getString("name"));
				APP.users.setImg(JO2.getString("img"));
				APP.users.setZanCount(JO2.getInt("zanCount"));
				APP.users.setLoginName(JO2.getString("loginName"));
				APP.users.setSex(JO2.getString("sex"));

				JSONArray JS = new JSONArray(announ);
				if (JS.length() > 0) {
					// The home answer keeps at most three news items, matching the three fixed
					// slots shown by getZXList.
					int size = JS.length()>=3 ? 3 : JS.length();
					for (int i = 0; i < size; i++) {
						Announ ann = new Announ();
						JSONObject ii = JS.getJSONObject(i);
						ann.setId(ii.getInt("id"));
						ann.setIcon(ii.getString("icon"));
						ann.setTitle(ii.getString("title"));
						ann.setCommentTotal(ii.getInt("commentTotal"));
						ann.setHasRead(ii.getInt("hasRead"));
						ann.setZanTotal(ii.getString("zanTotal"));
						ann.setCreateDate(ii.getString("createDate"));
						MyLog.e("zh", "list = " + ann.getIcon());
						lt.add(ann);
					}
					int k=lt.size();
					if(lt.size() <= 3){
						k=lt.size();
					}
				}
				String posterList = JO.getString("posterList");
				JSONArray JA = new JSONArray(posterList);
				if (JA.length() > 0) {
					for (int i = 0; i < JA.length(); i++) {
						PosterList poster = new PosterList();
						JSONObject ii = JA.getJSONObject(i);
						poster.setId(ii.getInt("id"));
						poster.setName(ii.getString("name"));
						poster.setUrl(ii.getString("url"));
						poster.setImg(ii.getString("img"));
						imglt.add(poster);
					}

				}
				
				if (imglt.size() > 0) {
					imageisnot.setVisibility(View.GONE);
					// One banner page is made per poster; since pagerViews was cleared only when
					// type was 1, posters from an earlier load may stay in front.
					for (int i = 0; i < imglt.size(); i++) {
						LayoutInflater lf = LayoutInflater.from(this);
						View view = lf.inflate(R.layout.image_item, null);
						mAbImageDownloader.setType(1);
						mAbImageDownloader.setWidth((int)getResources().getDimension(R.dimen.common_measure_480dp));
						mAbImageDownloader.setHeight((int)getResources().getDimension(R.dimen.common_measure_240dp));
						mAbImageDownloader.setLoadingImage(R.drawable.loading320x160);
						mAbImageDownloader.display((ImageView) view.findViewById(R.id.imgView), GameURL.URL+imglt.get(i).getImg());
						
						view.setOnClickListener(new OnClickListener() {
							
							public void onClick(View v) {
								// Uses the page currently shown rather than the tapped view's own
								// index, which is the same page while the banner is visible.
								String Url = imglt.get(vp.getCurrentItem()).getUrl();
								if (Url!=null&&!"".equals(Url)) {
									try {
										String url = imglt.get(vp.getCurrentItem()).getUrl();
										int index = url.indexOf("?");
										String url2 = url.substring(index+1, url.length());
										// Links with a query of 16 or more characters open a news
										// item; the text after the second "=" is used as its id.
										if(url2.length()>=16){
											String url3[] = url2.split("=");
											String Id = url3[2];
											String project = url3[1].substring(0,6);
											Intent intent = new Intent(MySelfActivity.this,InformationActivity.class);
											intent.putExtra("id", Id);
											GameURL.Title="资讯详情";
											GameURL.BackName="易学药";
											intent.putExtra("index", 0);
											MySelfActivity.this.startActivity(intent);
										}else{
										Intent intent=new Intent(MySelfActivity.this,ActivitiesInfoActivity.class);
										// Shorter links open an activity page; the number between the
										// first "=" and "&proJd" becomes the project id; a link
										// missing either opens nothing.
										String jieguo = imglt.get(vp.getCurrentItem()).getUrl().substring( imglt.get(vp.getCurrentItem()).getUrl().indexOf("=")+1,
												imglt.get(vp.getCurrentItem()).getUrl().indexOf("&proJd"));
										Data.PROJECTID=Integer.parseInt(jieguo.trim());
										GameURL.Title="活动详情";
										GameURL.BackName="易学药";
										intent.putExtra("URL", imglt.get(vp.getCurrentItem()).getUrl());
										startActivity(intent);
									}
									} catch (RuntimeException e) {
										// a link in neither form opens nothing
										e.printStackTrace();
									}
								}
							}
						});
						pagerViews.add(view);
					}
					// Setting the adapter again makes the pager read the new page count.
					vp.setAdapter(myViewPagerAdapter);
					vp.setOnPageChangeListener(new MyPageChangeListener());
				} else {
					imageisnot.setVisibility(View.VISIBLE);
				}
			}
			
				// Runs after both kinds of answers so the three news slots match the current list;
				// it is skipped when parsing throws.
				getZXList();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both the header and the footer are finished whatever the outcome, so the spinner never
		// stays on after an answer.
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onProgress(int id, int progress) {
	}

	@Override
	public void onCancel(String id) {
	}

	@Override
	public void onError(String id, int error) {
		// Only the header spinner is stopped on error; the footer one stays as it was.
		mAbPullToRefreshView.onHeaderRefreshFinish();
	}

	private OnClickListener bListener =new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_xue://热门课程
				Intent intent=new Intent(MySelfActivity.this,SpringboardFragmenActivity.class);
				GameURL.BackName=GameURL.BackNames;
				GameURL.Title="热门课程";
				startActivity(intent);
				// The pages opened here read the chosen section from APP.ID, set just after the
				// start call but before the new screen is created.
				APP.ID ="1";
				GameURL.getback="热门";
				
				break;
			case R.id.rl_shou://考试
				 intent=new Intent(MySelfActivity.this,SpringboardFragmenActivity.class);
				GameURL.BackName=GameURL.BackNames;
				GameURL.Title="考试中心";
				startActivity(intent);
				APP.ID ="2";
				break;
			case R.id.rl_note://精彩活动
				 intent=new Intent(MySelfActivity.this,SpringboardFragmenActivity.class);
				 GameURL.backNameId=27;
				GameURL.BackName=GameURL.BackNames;
				GameURL.Title="精彩活动";
				startActivity(intent);
				APP.ID ="3";
				break;
			case R.id.rl_shou1://问卷调查
				 intent=new Intent(MySelfActivity.this,SpringboardFragmenActivity.class);
				 GameURL.backNameId=27;
				GameURL.BackName=GameURL.BackNames;
				GameURL.Title="问卷调查";
				startActivity(intent);
				APP.ID = "5" ;
				break;
			case R.id.rl_xue1://公开课
				 intent=new Intent(MySelfActivity.this,SpringboardFragmenActivity.class);
				 GameURL.backNameId=27;
				GameURL.BackName=GameURL.BackNames;
				GameURL.Title="公开课";
				startActivity(intent);
				APP.ID = "4" ;
				break;
			case R.id.rl_note1://在读
				 intent=new Intent(MySelfActivity.this,SpringboardFragmenActivity.class);
				 GameURL.backNameId=27;
				GameURL.BackName=GameURL.BackNames;
				GameURL.Title="在读课程";
				startActivity(intent);
				APP.ID = "6" ;
				GameURL.getback="在读";
				break;
			}

		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.public_head_jia:
			
			Log.i("INFO", "ooo");
			
			break;

		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	public static int index = 0;
	int selPosition = -1;
	public void setListViewHeightBasedOnChildren(ListView listView) { 
		  // 获取ListView对应的Adapter 
		  ListAdapter listAdapter = listView.getAdapter();  
		  if (listAdapter == null) { 
			  return;
		  }

		  int totalHeight = 0; 
		  for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目 
		  View listItem = listAdapter.getView(i, null, listView); 
		  // Measures each row with no size limit, so rows that fill their parent's width may
		  // report a smaller height than on screen.
		  listItem.measure(0, 0); // 计算子项View 的宽高 
		  totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度 
		  }
		  System.out.println("aaa==="+totalHeight);

		  ViewGroup.LayoutParams params = listView.getLayoutParams(); 
		  // Adds a divider between each pair of rows, for example 4 rows of 100 with a divider of
		  // 2 give 406.
		  params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1)); 
		  // listView.getDividerHeight()获取子项间分隔符占用的高度 
		  // params.height最后得到整个ListView完整显示需要的高度 
		  listView.setLayoutParams(params); 
	}

	@Override
	public void FindViewBack(RelativeLayout clicklistener) {
		clicklistener.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public void FindviewImageback(ImageView image) {
		image.setVisibility(View.GONE);
	}

	@Override
	public void ProjectByName(TextView tv, RelativeLayout layout) {
		tv.setVisibility(View.VISIBLE);
		layout.setVisibility(View.GONE);
	}
	@Override
	public void ProjectIdOffName(String id,String Name) {
		// Switching project reloads the home data for the new id without the loading dialog.
		projectId=Integer.parseInt(id);
		GameURL.projectId_1=projectId;
		islog="false";
		getData();
	}
	@Override
	public void MySeekMessage(String message) {
		Intent intent=new Intent(this,SeekALLFriend.class);
		GameURL.BackName=GameURL.BackNames;
		intent.putExtra("message", message);
		startActivity(intent);
	}

	@Override
	public void GoneVisibleSeek(ImageView seek,RelativeLayout UserMessage,ImageView set,ImageView renmai) {}

	long firstTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			// A second back press within 800 milliseconds ends the process; an earlier first press
			// only shows a hint and starts the window.
			if (secondTime - firstTime > 800) {
				Toast.makeText(this, "再按一次退出程序...", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;
				return true;
			} else {
				System.exit(0);
			}
		}
		// Falls through to the key up handler for other keys.
		return super.onKeyUp(keyCode, msg);
	}
	
	class Holder{
		ImageView imageView1;
		TextView textView1;
		TextView textView2;
		TextView textView3;
		TextView textView4;
	}

	@Override
	public void onReadCache(String id, String content) {
		try {
			JSONObject jo = null;
			if (id.equals("friend")) {
				jo = new JSONObject(content);
				if(jo.getInt("code")>=0){
					String announ = jo.getString("announList");
					JSONArray JS = new JSONArray(announ);
					if(JS.length()>0){
						if(page==1){
							lt.clear();	
						}
						page++;
					for(int i=0;i<JS.length();i++){
						Announ ann=new Announ();  
						JSONObject ii=JS.getJSONObject(i);
						ann.setId(ii.getInt("id"));
						ann.setIcon(ii.getString("icon"));
						ann.setTitle(ii.getString("title"));
						ann.setCommentTotal(ii.getInt("commentTotal"));
						ann.setHasRead(ii.getInt("hasRead"));
						ann.setZanTotal(ii.getString("zanTotal"));
						ann.setCreateDate(ii.getString("createDate"));
						lt.add(ann);
						
						
					}
					for(int c=0;c<lt.size();c++){
						Map<View, Integer> map=new HashMap<View, Integer>();
						LayoutInflater lf = LayoutInflater.from(this);
						View convertView = lf.inflate(R.layout.announlist_adapter_item,null);
						ImageView imageView1 = (ImageView) convertView
								.findViewById(R.id.imageView1);
						TextView textView1 = (TextView) convertView
								.findViewById(R.id.textView1);
						ImageView imageView4 = (ImageView) convertView.findViewById(R.id.imageView4);
						if(lt.get(c).getHasRead()==0){
							imageView4.setVisibility(View.VISIBLE);
						}else{
							imageView4.setVisibility(View.GONE);
						}
						TextView textView2 = (TextView) convertView
								.findViewById(R.id.textView2);
						TextView textView3 = (TextView) convertView
								.findViewById(R.id.textView3);
						TextView textView4 = (TextView) convertView
								.findViewById(R.id.textView4);
						mAbImageDownloader.setWidth((int)getResources().getDimension(R.dimen.common_measure_74dp));
						mAbImageDownloader.setHeight((int)getResources().getDimension(R.dimen.common_measure_74dp));
						mAbImageDownloader.display(imageView1, GameURL.URL+lt.get(c).getIcon());
						MyLog.e("zh", GameURL.URL+lt.get(c).getIcon());
						textView1.setText(lt.get(c).getTitle());
						String ss= AbDateUtil.formatDateStr2Desc(lt.get(c).getCreateDate(), "");
						textView2.setText(ss);
						textView3.setText(lt.get(c).getCommentTotal()+"");
						textView4.setText(lt.get(c).getZanTotal()+"");
						map.put(convertView, lt.get(c).getId());
						final int position=c;
						convertView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(MySelfActivity.this,InformationActivity.class);
								GameURL.BackName=GameURL.BackNames;
								GameURL.Title="资讯详情";
								intent.putExtra("id", lt.get(position).getId()+"");
								intent.putExtra("index", position);
								selPosition = position;
								lt.get(position).setHasRead(1);
								MySelfActivity.this.startActivityForResult(intent, 300);
							}
						});
					}
					}else{
						Toast.makeText(this, "没有数据了", 2000).show();
					
					}
				}
				
				}else {
				
				// Unlike onFinish, type stays 1 here, so the network answer that follows the cache
				// clears the lists once more.
				if (type == 1) {
					lt.clear();
					imglt.clear();
					pagerViews.clear();
				}
				// Nothing is cached yet, so the cached read ends without drawing the news slots or
				// stopping the spinners.
				if(content==null){
					return;
				}
				JSONObject JO = new JSONObject(content);
						String announ = JO.getString("announList");
				String user = JO.getString("user");
				JSONObject JO2 = new JSONObject(user);
				APP.users.setId(JO2.getInt("id"));
				APP.users.setCreditPoint(JO2.getInt("creditPoint"));
				APP.users.setName(JO2.getString("name"));
				APP.users.setImg(JO2.getString("img"));
				APP.users.setZanCount(JO2.getInt("zanCount"));
				APP.users.setLoginName(JO2.getString("loginName"));
				APP.users.setSex(JO2.getString("sex"));

				JSONArray JS = new JSONArray(announ);
				if (JS.length() > 0) {
					int size = JS.length()>=3 ? 3 : JS.length();
					for (int i = 0; i < size; i++) {
						Announ ann = new Announ();
						JSONObject ii = JS.getJSONObject(i);
						ann.setId(ii.getInt("id"));
						ann.setIcon(ii.getString("icon"));
						ann.setTitle(ii.getString("title"));
						ann.setCommentTotal(ii.getInt("commentTotal"));
						ann.setHasRead(ii.getInt("hasRead"));
						ann.setZanTotal(ii.getString("zanTotal"));
						ann.setCreateDate(ii.getString("createDate"));
						MyLog.e("zh", "list = " + ann.getIcon());
						lt.add(ann);
					}
					int k=lt.size();
					if(lt.size() <= 3){
						k=lt.size();
					}
				
					// Posters from the cache are read only when it holds at least one news item.
					String posterList = JO.getString("posterList");
					JSONArray JA = new JSONArray(posterList);
					if (JA.length() > 0) {
						for (int i = 0; i < JA.length(); i++) {
							PosterList poster = new PosterList();
							JSONObject ii = JA.getJSONObject(i);
							poster.setId(ii.getInt("id"));
							poster.setName(ii.getString("name"));
							poster.setUrl(ii.getString("url"));
							poster.setImg(ii.getString("img"));
							imglt.add(poster);
						}

					}
					
					if (imglt.size() > 0) {
						imageisnot.setVisibility(View.GONE);
						for (int i = 0; i < imglt.size(); i++) {
							LayoutInflater lf = LayoutInflater.from(this);
							View view = lf.inflate(R.layout.image_item, null);
							mAbImageDownloader.setType(1);
							mAbImageDownloader.setWidth((int)getResources().getDimension(R.dimen.common_measure_480dp));
							mAbImageDownloader.setHeight((int)getResources().getDimension(R.dimen.common_measure_240dp));
							mAbImageDownloader.setLoadingImage(R.drawable.loading320x160);
							mAbImageDownloader.display((ImageView) view.findViewById(R.id.imgView), GameURL.URL+imglt.get(i).getImg());
							
							view.setOnClickListener(new OnClickListener() {
								
								public void onClick(View v) {
									String Url = imglt.get(vp.getCurrentItem()).getUrl();
									if (Url!=null&&!"".equals(Url)) {
										try {
											String url = imglt.get(vp.getCurrentItem()).getUrl();
											int index = url.indexOf("?");
											String url2 = url.substring(index+1, url.length());
											if(url2.length()>=16){
												String url3[] = url2.split("=");
												String Id = url3[2];
												String project = url3[1].substring(0,6);
												Intent intent = new Intent(MySelfActivity.this,InformationActivity.class);
												intent.putExtra("id", Id);
												GameURL.Title="资讯详情";
												GameURL.BackName="易学药";
												intent.putExtra("index", 0);
												MySelfActivity.this.startActivity(intent);
											}else{
											Intent intent=new Intent(MySelfActivity.this,ActivitiesInfoActivity.class);
											String jieguo = imglt.get(vp.getCurrentItem()).getUrl().substring( imglt.get(vp.getCurrentItem()).getUrl().indexOf("=")+1,
													imglt.get(vp.getCurrentItem()).getUrl().indexOf("&proJd"));
											Data.PROJECTID=Integer.parseInt(jieguo.trim());
											GameURL.Title="活动详情";
											GameURL.BackName="易学药";
											intent.putExtra("URL", imglt.get(vp.getCurrentItem()).getUrl());
											startActivity(intent);
										}
										} catch (RuntimeException e) {
											// a link in neither form opens nothing
											e.printStackTrace();
										}
									}
								}
							});
							pagerViews.add(view);
						}
						vp.setAdapter(myViewPagerAdapter);
						vp.setOnPageChangeListener(new MyPageChangeListener());
					} else {
						imageisnot.setVisibility(View.VISIBLE);
					}
				}
			}
			
				getZXList();
		} catch (Exception e) {
			e.printStackTrace();
		}

		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}
}
