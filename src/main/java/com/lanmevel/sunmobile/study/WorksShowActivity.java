/*
 * Shows works in two swipeable tabs, newest and hottest, under a tab bar whose indicator slides to
 * the chosen tab, and offers a search popup. onCreate looks up the views, sizes the tabs, builds
 * one tab view per title and attaches a pager holding one fragment per tab. A tab click runs
 * changePosition, which animates the indicator, switches the page and writes GameURL.backNameId
 * and Data.SPOSTTION. A swipe reaches the same code by clicking the matching tab view, so both
 * paths keep that shared static state in step. The popup's search field starts WorksSeekActivity
 * with the trimmed query.
 */
package com.lanmevel.sunmobile.study;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.view.SyncHorizontalScrollView;

import java.util.Timer;
import java.util.TimerTask;

public class WorksShowActivity extends FragmentActivity  implements HandMessageFunction.MyFunctionListener {
	/**
	 * Index of the selected tab; it starts at 0 and onResume reapplies it, so returning to the
	 * screen restores the indicator and the page.
	 */
	private int currentId;
	/**
	 * Left edge the indicator was last moved to. The TranslateAnimation only moves the drawing,
	 * not the view, so the next animation has to start from here.
	 */
	private int currentIndicatorLeft = 0;
	 /**
	 * 防止滑动事件冲突，选择顶部栏所用
	 */
	private RelativeLayout rl_nav;
	/**
	 * 顶部可滑动的导航栏
	 */
	private SyncHorizontalScrollView mHsv;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_indicator;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private LayoutInflater mInflater;
	private int indicatorWidth;
	/**
	 * 存各种fragment的viewpager
	 */
	private ViewPager mViewPager;
	private TabFragmentPagerAdapter mAdapter;
	 /**
	  * The number of titles sets the tab count, the tab width and the pager's page count, so the
	  * titles and the switch in getItem must change together.
	  */
	 public static String[] tabTitle = new String[] {"最新作品", "最热作品"};
		Intent intent;
		/**
		 * Popup built by showPopupWindowSeek and replaced on every call; its listeners dismiss
		 * whichever popup this field holds when they run.
		 */
		private PopupWindow pw = null;
		private EditText editText;
		private RelativeLayout imageView11;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.communityactivity);
		APP.Add(WorksShowActivity.this);
		//获取组件id
        findViewById();
        //初始化ViewPager中的Fragment和指示器
        initView();
        //监听事件
        setListener();
        GameURL.SetTopTitleAndBackName(this, R.id.comm_relat,"comm_relat1");
	}
	  /**
     * 获取组件id,初始化组件
     */
    private void findViewById() {
    	rl_nav = (RelativeLayout)findViewById(R.id.rl_nav);
    	mHsv = (SyncHorizontalScrollView)findViewById(R.id.mHsv);
    	rg_nav_content = (RadioGroup)findViewById(R.id.rg_nav_content);
    	iv_nav_indicator = (ImageView)findViewById(R.id.iv_nav_indicator);
    	iv_nav_left = (ImageView)findViewById(R.id.iv_nav_left);
    	iv_nav_right= (ImageView)findViewById(R.id.iv_nav_right);
    	mViewPager = (ViewPager)findViewById(R.id.mViewPager);
    	
    }
    /**
     * 初始化ViewPager中的Fragment和指示器
     */
    private void initView() {
    	// 获取显示的宽度
        DisplayMetrics dm = new DisplayMetrics();
        // Each tab and the indicator get the screen width minus two common_measure_11dp margins,
        // split evenly. For example, a 1080 px width with 33 px margins gives (1080 - 66) / 2 =
        // 507 px.
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 绑定的Indicator的初始化
        indicatorWidth = (int) ((dm.widthPixels-getResources().getDimension(R.dimen.common_measure_11dp)*2) / tabTitle.length);
        ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
        cursor_Params.width = indicatorWidth;
        iv_nav_indicator.setLayoutParams(cursor_Params);
        // 为mHsv设置必要的参数；
        mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right,this);
        // 初始化Fragment+ viewpager
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Depends on mInflater, set just above, and on indicatorWidth for each tab cell's width.
        initNavigationHSV();
        mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // A limit of 4 is more than the two pages, so both fragments stay alive and keep their
        // state while the user swipes.
        mViewPager.setOffscreenPageLimit(4);
    }
    /**
     * Fragment+ViewPager的实现：FragmentPagerAdapter的实现类
     *
     */
    public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    	/**
    	 * Both fragments are created once, together with the adapter, and getItem hands out these
    	 * same instances. The getters return the fragments the pager shows.
    	 */
    	private WorksNewFragment circleFragment = new WorksNewFragment();
    	private WorksHotFragment askFragment = new WorksHotFragment();

		public WorksNewFragment getWorksNewFragment() {
			return circleFragment;
		}
		public WorksHotFragment getWorksHotFragment() {
			return askFragment;
		}
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter asks for a position only when its fragment is not yet attached,
			// so the SPOSTTION write here happens when the fragment is first created. Any position
			// beyond 1 falls to default and returns null.
			Fragment ft = null;
			switch(position) {
			case 0:
				ft = circleFragment;
				Data.SPOSTTION=1;
				break;
			case 1:
				ft = askFragment;
				Data.SPOSTTION=2;
				break;
			default:
				break;
			}
			return ft;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}
		
        
		@Override
		public int getCount() {
			return tabTitle.length;
		}
    }
    /**
     * 初始化顶部导航栏（包括控制Indicator的滑动距离）
     */
    private void initNavigationHSV() {
    	// Removes earlier tabs so that repeated calls do not duplicate them. Each tab's view id is
    	// its index, and clicks look the tab up by that index.
    	rg_nav_content.removeAllViews();
    	for (int i = 0; i < tabTitle.length; i++) {
    		View view = mInflater.inflate(R.layout.nav_item, null);
    		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
    		Button button = (Button) view.findViewById(R.id.bt_new_msg);
    			view.setId(i);
				tv_title.setText(tabTitle[i]);
				view.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
				// Copies the loop index into a final local so each click listener captures its own
				// tab's index.
				final int checkedId = i;
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(rg_nav_content.getChildAt(checkedId)!=null){
							currentId=checkedId;
							changePosition(checkedId);
							// Repeats the mapping changePosition has just applied: tab 0 gives
							// backNameId 25 and SPOSTTION 1, and any other tab gives 26 and 2.
							if(currentId==0){
								GameURL.backNameId=25;
								Data.SPOSTTION=1; 
							  }else{
								GameURL.backNameId=26;
								Data.SPOSTTION=2;
							  }
						}
					}
				});
    		rg_nav_content.addView(view);
    	}	
	}
    /**
     * 动画的改变以及viewpager的切换
     * @param checkedId
     */
    private void changePosition(int checkedId) {
		// 指示器滚动
    	TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, rg_nav_content.getChildAt(checkedId).getLeft(), 0f, 0f);
    	animation.setInterpolator(new LinearInterpolator());
    	animation.setDuration(100);
    	animation.setFillAfter(true);			//动画停止后动画保持停止状态时的位置
    	// Slides the indicator in 100 ms from currentIndicatorLeft to the chosen tab's left edge;
    	// fill-after keeps it drawn there.
    	iv_nav_indicator.startAnimation(animation);
    	 // 界面切换   	
    	mViewPager.setCurrentItem(checkedId);		
    	        if(checkedId==0){
        			 	GameURL.backNameId=25;
        			 	Data.SPOSTTION=1;
    			  }else{
    				    GameURL.backNameId=26;
           				Data.SPOSTTION=2;
    			}
    	// Saved after the animation starts, because the next animation reads this value as its
    	// start point.
    	currentIndicatorLeft = rg_nav_content.getChildAt(checkedId).getLeft();
    	// The target x is the chosen tab's left edge only for an index above 1, otherwise 0, minus
    	// the last tab's left edge. With two 507 px tabs, both choices give 0 - 507 = -507.
    	mHsv.smoothScrollTo((checkedId>1?rg_nav_content.getChildAt(checkedId).getLeft():0)-rg_nav_content.getChildAt(tabTitle.length-1).getLeft(), 0);
	}
    /**
     * viewpager的监听事件
     */
    private void setListener() {
    	
    	mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
			@Override
			public void onPageSelected(int position) {
				// The bounds check skips positions with no tab view. Clicking the tab view runs
				// its listener, so a swipe updates currentId, the indicator and the shared statics
				// just as a tap does; the setCurrentItem inside targets the page already shown.
				// Every accepted page change also broadcasts "stopVoice".
				if( rg_nav_content!=null && rg_nav_content.getChildCount()>position) {
					( rg_nav_content.getChildAt(position)).performClick();
					currentId=position;
					sendBroadcast(new Intent("stopVoice"));
				}
			}
		});
    }
	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the saved tab on each resume so the indicator and the shared statics match the
		// page shown. On the first resume currentId is 0.
		changePosition(currentId);
	}
	@Override
	public void SetBackNameAndTitle(RelativeLayout back) {
		// Makes the header's back view close this screen.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	@Override
	public void BtnOncheckListener(final RelativeLayout wushujurelat,
			ImageView imageView, TextView tv_fuzu) {
	
		// Shows the header's right-hand area with a search icon; clicking the icon opens the popup
		// anchored to that area.
		wushujurelat.setVisibility(View.VISIBLE);
		imageView.setImageResource(R.drawable.top_search);
		 imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showPopupWindowSeek(WorksShowActivity.this,wushujurelat,0);
				}
			});
	}
	/**
	 * 弹出搜索框
	 * <p>
	 * @param context
	 * @param parent
	 * @param seekType
	 */
	public void showPopupWindowSeek(final Context context,View parent,final int seekType) {
        //加载弹出框的布局   
        View vPopupWindow = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.myseek, null,false);
        // The popup is given the full display width and height and is made focusable, so the
        // EditText can take input and the keyboard.
        DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int phoneHeight=dm.heightPixels;//终端高度
		int phoneWide=dm.widthPixels;//终端宽度
        pw = new PopupWindow(vPopupWindow,phoneWide,phoneHeight, true);
        imageView11 = (RelativeLayout) vPopupWindow.findViewById(R.id.relat);
        LinearLayout exitseek=(LinearLayout) vPopupWindow.findViewById(R.id.exitseek);
        exitseek.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
        editText = (EditText) vPopupWindow.findViewById(R.id.edittext);
        imageView11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
        editText.requestFocus();
        editText.requestFocusFromTouch();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
	         @Override  
	         public boolean onEditorAction(TextView v, int actionId,  
	                 KeyEvent event) {  
	             // Both the search action and an actionId equal to KeyEvent.ACTION_DOWN open
	             // WorksSeekActivity with the trimmed text as "message", set GameURL's title and
	             // back label, and dismiss the popup. Returning false for any other action leaves
	             // that action to the default handling.
	             if (actionId ==EditorInfo.IME_ACTION_SEARCH) {  
	            	   intent=new Intent(WorksShowActivity.this,WorksSeekActivity.class);
							intent.putExtra("message", editText.getText().toString().trim());
							GameURL.Title="搜索结果";
							GameURL.BackName="作品展示";
							startActivity(intent);
							pw.dismiss();
	             } else if(actionId==KeyEvent.ACTION_DOWN){
	               	 intent=new Intent(WorksShowActivity.this,WorksSeekActivity.class);
							intent.putExtra("message", editText.getText().toString().trim());
							GameURL.Title="搜索结果";
							GameURL.BackName="作品展示";
							startActivity(intent);
							pw.dismiss();
	                }else{  
	                	return false;  
	                }   
	             return true;  
	         }  
		});
        
        //显示键盘
        final Timer timer = new Timer();
        TimerTask tt=new TimerTask() {
            @Override
            public void run() {
                  InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                  inputManager.showSoftInput(editText, 0);
        }};
        // Requests the soft keyboard once, 500 ms later on the Timer's thread, by which time the
        // popup has been shown and the EditText holds focus.
        timer.schedule(tt, 500);
      //设置允许在外点击消失
        //设置此参数获得焦点，否则无法点击
        pw.setBackgroundDrawable(new BitmapDrawable());
        //获取控件位置 
        int[] location = new int[2];
		// Fills location with the anchor's on-screen x and y. The popup is then placed at that x
		// and at y minus the popup's height, which here is the full display height.
		parent.getLocationOnScreen(location);
        //设置弹出位置，x y轴坐标偏移量为控件位置向上偏移弹出框高度
        pw.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1]-pw.getHeight());
        // The outside-touch flag and the background set above take effect on the already shown
        // popup once update() refreshes it.
        pw.setOutsideTouchable(true);
        pw.update();
    }
}
