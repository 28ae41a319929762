/*
 * Runs a two-tab community screen: a strip of tab views built from tabTitle sits above a ViewPager
 * whose adapter serves the circle and ask fragments. A tab tap and a page swipe both end in
 * changePosition, which slides the indicator, switches the page, scrolls the strip and sets
 * GameURL.backNameId for the chosen tab. currentId holds the selected tab across these paths, and
 * onResume uses it to reapply the selection. onCreate adds a HandMessage header fragment, which
 * calls back through the MyHeadListener methods below; search text from it goes to the ask
 * fragment.
 */
package com.lanmevel.sunmobile.community;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.HandMessage;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.view.SyncHorizontalScrollView;

/**社区
 */
public class CommunityActivity extends FragmentActivity implements HandMessage.MyHeadListener
{
	/** 导航栏的布局 */
    private RelativeLayout rl_nav;
    /** 滑動條*/
    private SyncHorizontalScrollView mHsv;
    /**标签的容器*/
    private RadioGroup rg_nav_content;
    /** 移动的游标 */
    private ImageView iv_nav_indicator;
    /** 左移动的箭头 */
    private ImageView iv_nav_left;
    /** 右移动的箭头  */
    private ImageView iv_nav_right;
    /** fragment的容器 */
    private ViewPager mViewPager;
    /** fragment的适配器 */
    private TabFragmentPagerAdapter mAdapter;
    /** 定义整个界面的布局填充器 */
    private LayoutInflater mInflater;
    /** 游标的宽度*/
    private int indicatorWidth;
    /** 当前游标的位置  */
    private int currentIndicatorLeft = 0;

    /**
     * Index of the selected tab, written by tab clicks and page changes and read by onResume; it
     * starts at 0, the first tab.
     */
    private int currentId;
    
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always count as a new one.
     */
    long firstTime=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.communityactivity);
		APP.Add(this);
		// Order matters: initView uses the views found here, and setListener needs mViewPager and
		// rg_nav_content already set.
		findViewById();
		initView();
		setListener();
		setHeadView();
	}

	private void findViewById() 
	{
		rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
        mHsv = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
        rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
        iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
        iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
        iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
	}

	private void initView() 
	{
		 DisplayMetrics dm = new DisplayMetrics();
	     getWindowManager().getDefaultDisplay().getMetrics(dm);
	     //TabPageIndicator的总长度:（屏幕宽度）-（左右图标的宽度）
	     //游标宽度为TabPageIndicator的总长度除以栏目的个数
	     indicatorWidth = (int) ((dm.widthPixels - getResources().getDimension(R.dimen.common_measure_11dp) * 2) / tabTitle.length);
	     // For example, on a 1080 px wide screen with a 33 px arrow width, the two titles give
	     // (1080 - 66) / 2 = 507 px per tab, and the indicator gets that width too.
	     ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
	     cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
	     iv_nav_indicator.setLayoutParams(cursor_Params);
	     
	     mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);
	     
	     mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     
	     // Has to come after mInflater and indicatorWidth are set, because each tab view is
	     // inflated with mInflater and sized to indicatorWidth.
	     initNavigationHSV();
	        
	     //初始化fragment
	     mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
	     mViewPager.setAdapter(mAdapter);
	     // With only two pages, a limit of 4 keeps both fragments alive while either one is shown.
	     mViewPager.setOffscreenPageLimit(4);
	}

	private void initNavigationHSV() 
	{
		// Clearing first keeps the tab views at exactly one per title, so child index i stays the
		// same as tab and page i.
		rg_nav_content.removeAllViews();
        for (int i = 0; i < tabTitle.length; i++) 
        {
            View view = mInflater.inflate(R.layout.nav_item, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            Button button=(Button)view.findViewById(R.id.bt_new_msg);
            
            // The view id is the tab index, the same index rg_nav_content.getChildAt uses in
            // changePosition.
            view.setId(i);
            
            final int checkedId = i;
            tv_title.setText(tabTitle[i]);
            view.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,ViewGroup.LayoutParams.MATCH_PARENT));
            view.setOnClickListener(new View.OnClickListener() 
            {
                @Override
                public void onClick(View v) 
                {
                    // The listener captures checkedId by value, so each tab view always selects
                    // its own index.
                    if(rg_nav_content.getChildAt(checkedId)!=null)
                    {
                    	currentId=checkedId;
                    	changePosition(checkedId);
        	            
		 	        	 // Tab 0 maps to 25 and any other tab to 26, the same mapping
		 	        	 // changePosition applies.
		 	        	 if(currentId==0)
		 	        	 {
		 	        		 GameURL.backNameId=25;
							 // 班级圈
		 	        	 }
		 	        	 else
		 	        	 {
		 	        		 GameURL.backNameId=26;
							 // 答疑
		 	        	 }
                    }
                }
                
               
            });
           
            rg_nav_content.addView(view);
        }
	}
	/**切换到checkedId位置
	 * @param checkedId
	 */
	private void changePosition(int checkedId)
	{
		// Slides from the left edge where the last animation ended to the chosen tab's left edge;
		// setFillAfter keeps the indicator drawn there once it stops.
		TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, rg_nav_content.getChildAt(checkedId).getLeft(), 0f, 0f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);//设置动画持续时间	
        animation.setFillAfter(true);	     
        
        /** 当前游标开始的位置定位在已选中的位置 */
        iv_nav_indicator.startAnimation(animation);
	        
        // When this call comes from onPageSelected, the pager is already on this page, so setting
        // it again does not change pages.
        mViewPager.setCurrentItem(checkedId);
        
        if(checkedId==0)
   	 	{
   	 		GameURL.backNameId=25;
			// 班级圈
   	 	}
   	 	else
   	 	{
   	 		GameURL.backNameId=26;
			// 答疑
   	 	}
        
        // Storing the new left edge lets the next animation start where this one stopped. The
        // scroll target is then 0 minus the last tab's left edge for tabs 0 and 1, which with two
        // titles covers every tab.
        currentIndicatorLeft=rg_nav_content.getChildAt(checkedId).getLeft();
        //滑动条
       	mHsv.smoothScrollTo((checkedId > 1 ? rg_nav_content.getChildAt(checkedId).getLeft() : 0) - rg_nav_content.getChildAt(tabTitle.length-1).getLeft(), 0);
	}
	
	/**
	 * getItem hands out the two fragment instances it created; instantiateItem keeps the fields on
	 * the instances the pager actually shows, so getCircleFragment and getAskFragment refer to them.
	 */
	public static class TabFragmentPagerAdapter extends FragmentPagerAdapter 
	{   
		/**
		 * Both fragments are built together with the adapter, so the getters below never return
		 * null.
		 */
		private ClassmateCircleFragment circleFragment=new ClassmateCircleFragment();
		private ASKFragment askFragment=new ASKFragment(); 
		
		public ClassmateCircleFragment getCircleFragment()
		{
			return circleFragment;
		}
		public ASKFragment getAskFragment()
		{
			return askFragment;
		}
		
        public TabFragmentPagerAdapter(FragmentManager fm) 
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) 
        {
            // Returns null for positions other than 0 and 1; getCount limits requests to
            // tabTitle.length, which is two.
            Fragment ft = null;
            switch (position) 
            {
            case 0:
                ft = circleFragment;
                break;
            case 1:
               ft = askFragment;
               break;
            default:
                break;
            }
            return ft;
        }

		@Override
		public Object instantiateItem(ViewGroup arg0, int arg1) 
		{
			 // The fragment manager may return a fragment it already holds, for example one
			 // restored after recreation, in place of the one getItem built.
			 Object item = super.instantiateItem(arg0, arg1);
			 if (arg1 == 0 && item instanceof ClassmateCircleFragment)
			 {
				 circleFragment = (ClassmateCircleFragment) item;
			 }
			 else if (arg1 == 1 && item instanceof ASKFragment)
			 {
				 askFragment = (ASKFragment) item;
			 }
			 return item;
		}
		
        @Override
        public int getCount() 
        {
        	// The page count follows the title array, so adding a title also needs a matching case
        	// in getItem.
        	return tabTitle.length;
        }
    }
	
	/**
	 * The two titles set the number of tabs, the number of pages and the indicator width.
	 */
	public static String[] tabTitle = {"同学圈","问吧"};

	private void setListener() 
	{
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{
			 @Override
		    public void onPageSelected(int position) 
	         {//此时已经滚动到position位置；
				// Guards against a page index that has no tab view yet.
				if(rg_nav_content!=null&&rg_nav_content.getChildCount()>position)
				{
					// Clicking the tab view sends a swipe through the same onClick path as a tap,
					// so the indicator and backNameId update too.
					rg_nav_content.getChildAt(position).performClick();
					currentId=position;
				}
	         }

		    @Override
		    public void onPageScrolled(int arg0, float arg1, int arg2) 
		    {//正在滚动
		    	
		    }

		    @Override
		    public void onPageScrollStateChanged(int arg0) 
		    {//滚动状态开始 改变
		    	
		    }
		});
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// Reapplies the stored tab whenever the screen comes back to the front, so the indicator
		// and backNameId match the page shown.
		changePosition(currentId);
	}

	private void setHeadView() 
	{
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction trans = fm.beginTransaction();
		HandMessage LeftFragment = new HandMessage();
		// The header fragment goes into the comm_relat container under the tag "relat"; committing
		// with state loss allowed means the commit still runs after the state has been saved.
		trans.add(R.id.comm_relat, LeftFragment, "relat");
		trans.commitAllowingStateLoss();
		
		
	}
	@Override
	public void FindViewBack(RelativeLayout clicklistener) 
	{
		// A listener with no action takes clicks on the header's back area, so pressing it does
		// nothing here.
		clicklistener.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				
			}
		});
	}

	@Override
	public void FindviewImageback(ImageView image) 
	{
		// The header's back image is hidden on this screen.
		image.setVisibility(View.GONE);
		
	}

	@Override
	public void ProjectByName(TextView tv, RelativeLayout r) 
	{
		// Swaps the header's title text for the layout passed in alongside it.
		tv.setVisibility(View.GONE);
		r.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void ProjectIdOffName(String id, String Name) 
	{
		
		
	}

	@Override
	public void MySeekMessage(String message) 
	{
		// Goes through the adapter's getter, which instantiateItem keeps pointing at the fragment
		// the pager actually shows.
		mAdapter.getAskFragment().search(message);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	     //判断按键是否为返回按键
	     if(keyCode==KeyEvent.KEYCODE_BACK)
	     {
	      long secondTime=System.currentTimeMillis();
	      // Two back presses within 800 ms exit. For example, a press at t=1000 shows the hint; a
	      // press at t=1500 (500 ms later) exits; a press at t=2000 (1000 ms later) shows the hint
	      // again and resets the timer.
	      if (secondTime-firstTime>800) 
	      {
	       Toast.makeText(this, "再按一次退出程序...", Toast.LENGTH_SHORT).show();
	       firstTime=secondTime;
	       return true;
	      }
	      else
	      {
	       // Ends the whole process instead of just finishing this activity.
	       System.exit(0);
	      }
	     }

	     return super.onKeyUp(keyCode, event);
	}


	@Override
	public void GoneVisibleSeek(ImageView seek, RelativeLayout UserMessage,
			ImageView set, ImageView renmai) {
		
	}

	
}
