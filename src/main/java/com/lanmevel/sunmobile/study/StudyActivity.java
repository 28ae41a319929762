/*
 * Shows a four-tab study screen: a scrolling strip of tab labels with a sliding indicator image,
 * kept in step with a ViewPager of four fragments. Tab clicks and page swipes both end in
 * changePosition, and each records the selected index in currentId and maps it into the shared
 * static GameURL.backNameId. A static receiver flags screen on/off in GameURL.isaction_on_off,
 * which onResume reads to decide whether to rebuild the header fragment. The header fragment calls
 * back through HandMessage.MyHeadListener to set up its views, switch project and start searches.
 */
package com.lanmevel.sunmobile.study;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;
import com.lanmevel.sunmobile.view.SyncHorizontalScrollView;

public class StudyActivity extends FragmentActivity implements HandMessage.MyHeadListener{
	private RelativeLayout rl_nav;
	private SyncHorizontalScrollView mHsv;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_indicator;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private ViewPager mViewPager;
	private LayoutInflater mInflater;

	/**
	 * The number of titles sets both the tab count and the pager's page count; the static adapter
	 * reads it directly.
	 */
	public static String[] tabTitle = {"在学课程", "热门课程", "精彩活动", "公开课"};
	/**
	 * Width in pixels shared by every tab view and by the indicator, so the indicator lines up
	 * exactly with one tab.
	 */
	private int indicatorWidth;
	/**
	 * Start x of the next indicator slide; it holds the left edge of the last selected tab.
	 */
	private int currentIndicatorLeft = 0;
	
	/**
	 * Index of the selected tab, starting at 0; onResume and MySeekMessage map it back into
	 * GameURL.backNameId.
	 */
	private int currentId;
	private TabFragmentPagerAdapter mAdapter;
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.studyactivity);
		APP.Add(this);
		// 16 is the value the tab mapping uses for tab 0, the tab shown first.
		GameURL.backNameId = 16;
		
		// Order matters: the views must be found before initView sizes them and builds the
		// adapter, and before setListener attaches to the pager.
		findViewById();
		initView();
		setListener();
		  IntentFilter mScreenOnFilter = new IntentFilter();
		    mScreenOnFilter.addAction(Intent.ACTION_SCREEN_OFF);
		    mScreenOnFilter.addAction(Intent.ACTION_SCREEN_ON);
		    // The receiver is a static field, so the flag it sets outlives this activity instance;
		    // onResume consumes it.
		    registerReceiver(mBatInfoReceiver, mScreenOnFilter);

	}



	@Override
	public void FindViewBack(RelativeLayout clicklistener) {
		clicklistener.setOnClickListener(new View.OnClickListener() {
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
	public void ProjectByName(TextView projectName, RelativeLayout QieHuan) {
		projectName.setVisibility(View.VISIBLE);
		QieHuan.setVisibility(View.GONE);
	}
	
	private void findViewById() {
		rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
		iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
	}

	private void initView() {DisplayMetrics dm = new DisplayMetrics();
	    this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// A quarter of the screen width after removing a 9dp margin on each side; e.g. 1080 px
		// wide at density 3 gives (1080 - 2 * 27) / 4 = 256 (256.5 truncated).
		indicatorWidth = (int) ((dm.widthPixels - getResources().getDimension(
				R.dimen.common_measure_9dp) * 2) / 4);
		// 重置indicator宽度
		android.view.ViewGroup.LayoutParams cursor_Params = iv_nav_indicator
				.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		iv_nav_indicator.setLayoutParams(cursor_Params);
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initNavigationHSV();
		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		// The limit is above the four pages, so every fragment stays attached while the user
		// swipes between tabs.
		mViewPager.setOffscreenPageLimit(5);
	}

	private void initNavigationHSV() {
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			View view = mInflater.inflate(R.layout.nav_item, null);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			Button button = (Button) view.findViewById(R.id.bt_new_msg);
			// The view id equals the tab index, and views are added in order, so getChildAt(index)
			// is always the tab with that index.
			view.setId(i);
			tv_title.setText(tabTitle[i]);
			view.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			final int checkedId = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tab n maps to backNameId 16 + n; currentId must be set before changePosition
					// so later lookups see the new tab.
					if (rg_nav_content.getChildAt(checkedId) != null) {
						currentId = checkedId;
						changePosition(checkedId);
						if(checkedId == 0){
							 GameURL.backNameId = 16;
						}else if(checkedId == 1){
							GameURL.backNameId = 17;
						}else if(checkedId == 2){
							GameURL.backNameId = 18;
						}else if(checkedId == 3){
							GameURL.backNameId = 19;
						}else if(checkedId == 4){
							GameURL.backNameId = 20;
						}
					}
				}

			});
			rg_nav_content.addView(view);
		}
	}

	private void changePosition(int checkedId) {
		// The animation offsets from the indicator's laid-out position, so fromX is the previous
		// tab's left and toX the new tab's left; fillAfter keeps the indicator drawn at the end
		// point because its layout position never moves.
		TranslateAnimation animation = new TranslateAnimation(
				currentIndicatorLeft,
				rg_nav_content.getChildAt(checkedId).getLeft(),
				0f, 0f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);
		iv_nav_indicator.startAnimation(animation);
		// When this changes the page, onPageSelected fires and clicks the same tab again; on that
		// second pass the page is already current, so no further callback occurs.
		mViewPager.setCurrentItem(checkedId);

		currentIndicatorLeft = rg_nav_content.getChildAt(checkedId).getLeft();
		// Scrolls so the selected tab sits where the third tab starts: with 256 px tabs, tab 3
		// gives 768 - 512 = 256. Tabs 0 and 1 give a negative target (0 minus tab 2's left),
		// moving the strip back to its start. This needs at least three tabs.
		mHsv.smoothScrollTo(
				(checkedId > 1 ? (int) rg_nav_content.getChildAt(checkedId)
						.getLeft() : 0)
						- rg_nav_content.getChildAt(2).getLeft(), 0);

	}

	private void setListener() {
		try {
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {

				if (rg_nav_content != null
						&& rg_nav_content.getChildCount() > position) {
					// A swipe reuses the tab click handler so indicator movement, strip scrolling
					// and the backNameId mapping all happen in one place.
					rg_nav_content.getChildAt(position).performClick();
					currentId = position;
					if(currentId == 0){
						 GameURL.backNameId = 16;
					}else if(currentId == 1){
						GameURL.backNameId = 17;
					}else if(currentId == 2){
						GameURL.backNameId = 18;
					}else if(currentId == 3){
						GameURL.backNameId = 19;
					}else if(currentId == 4){
						GameURL.backNameId = 20;
					}
				}
			}

		});
		} catch (Exception e) {
			e.printStackTrace();
		}
}
	@Override
	protected void onResume() {
		// Another screen may have overwritten the shared backNameId (a search sets 21), so it is
		// restored from the current tab on every return.
		if(currentId == 0){
			 GameURL.backNameId = 16;
		}else if(currentId == 1){
			GameURL.backNameId = 17;
		}else if(currentId == 2){
			GameURL.backNameId = 18;
		}else if(currentId == 3){
			GameURL.backNameId = 19;
		}else if(currentId == 4){
			GameURL.backNameId = 20;
		}
		// 1 or 2 means the screen went off or on since the last resume; the flag is reset and the
		// existing header kept. Otherwise BackName is reset and a new HandMessage header replaces
		// whatever is in study_relat.
		if (GameURL.isaction_on_off == 1 || GameURL.isaction_on_off == 2) {
			GameURL.isaction_on_off = 0;
		} else {
			GameURL.BackName = GameURL.BackNames;
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			HandMessage leftFragment = new HandMessage();
			transaction.replace(R.id.study_relat, leftFragment);
			// Allows the commit even if the activity state has already been saved, at the cost of
			// losing this change on restore.
			transaction.commitAllowingStateLoss();
		}

		super.onResume();
		// Runs after super.onResume so the indicator, strip and page are restored to currentId
		// each time the screen returns.
		changePosition(currentId);
	}


	@Override
	public void ProjectIdOffName(String projectId_Down,String ProjectName_Down) {
		// An empty id is ignored; a non-numeric id makes parseInt throw NumberFormatException. A
		// valid id triggers a rebuild of every page.
		if(!StrUtils.isEmpty(projectId_Down)){
			GameURL.projectId_2 = Integer.parseInt(projectId_Down);
			mAdapter.notifyDataSetChanged(); 
		}
	}

	
	/**
	 * Creates the four fragments up front; instantiateItem overwrites each field with the fragment
	 * the FragmentManager actually returns, so after a restore the getters point at the restored
	 * instances.
	 */
	public  static class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		private int mChildCount = 0;
		SchoolFragment fragment1 = new SchoolFragment();
		HotFragment fragment2 = new HotFragment(false);
		ActivitiesFragment fragment3 = new ActivitiesFragment(false);
		 OpenCourseFragment fragment4 = new OpenCourseFragment(false);
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
        public SchoolFragment getSchoolFragment() {
            return fragment1;
        }
        public HotFragment getHotFragment() {
            return fragment2;
        }
        public ActivitiesFragment getActivitiesFragment() {
            return fragment3;
        }
        
        public OpenCourseFragment getOpenCourseFragment() {
            return fragment4;
        }
	
		@Override
		public Fragment getItem(int position) {

			Fragment ft = null;
			switch (position) {
				case 0:
	            ft = fragment1;
					break;
				case 1:
				 ft = fragment2;
					break;
			case 2:
				 ft = fragment3;
				break;
			case 3:
				 ft = fragment4;
			break;
			
				// Positions outside 0..3 get null; getCount keeps the pager within tabTitle's
				// length.
				default:
	
			}
			return ft;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			switch (position) {
			case 0:
				fragment1 = (SchoolFragment) item;
				break;
			case 1:
				fragment2 = (HotFragment) item;
				break;
			case 2:
				fragment3 = (ActivitiesFragment) item;
				break;
			case 3:
				fragment4 = (OpenCourseFragment) item;
				break;
			default:
			}
			return item;
		}
		@Override
		public int getCount() {
			return tabTitle.length;
		}
		@Override
		public int getItemPosition(Object object) {
			// After notifyDataSetChanged sets the counter to the page count (4), the next 4 calls
			// return POSITION_NONE so the pager destroys and recreates each page; later calls fall
			// back to the default.
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}

		@Override
		public void notifyDataSetChanged() {
			// Only the last three fragments get setIsFirst; the SchoolFragment is not flagged.
			fragment2.setIsFirst();
			fragment3.setIsFirst();
			fragment4.setIsFirst();
			// Must be set before super.notifyDataSetChanged, which is what queries
			// getItemPosition.
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

	}
	
	/**
	 * Writes 2 for screen on and 1 for screen off into GameURL.isaction_on_off; other actions
	 * leave it unchanged.
	 */
	public static final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();
	        if (Intent.ACTION_SCREEN_ON.equals(action)) {
	            MyLog.d("ON", "screen is on...");
	            GameURL.isaction_on_off = 2;
	        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
	            MyLog.d("ON", "screen is off...");
	            GameURL.isaction_on_off = 1;
	        }
	    }
	};

	@Override
	public void MySeekMessage(String seekMessage) {
		// Same index-to-backNameId mapping as the tab click, overwritten with 21 below when a
		// search is launched.
		if(currentId == 0){
			 GameURL.backNameId = 16;
		}else if(currentId == 1){
			GameURL.backNameId = 17;
		}else if(currentId == 2){
			GameURL.backNameId = 18;
		}else if(currentId == 3){
			GameURL.backNameId = 19;
		}else if(currentId == 4){
			GameURL.backNameId = 20;
		}
		// Each branch passes the text to the current tab's fragment, then opens SeekActivity with
		// the text in the "message" extra; for a page outside 0..3 only the title below changes.
		if(mViewPager.getCurrentItem() == 0){
			mAdapter.getSchoolFragment().search(seekMessage,this);
			Intent intent = new Intent(StudyActivity.this, SeekActivity.class);
			intent.putExtra("message", seekMessage);
			GameURL.backNameId = 21;
			StudyActivity.this.startActivity(intent);
		}else if(mViewPager.getCurrentItem() == 1){
			mAdapter.getHotFragment().search(seekMessage,this);
			Intent intent = new Intent(StudyActivity.this, SeekActivity.class);
			intent.putExtra("message", seekMessage);
			GameURL.backNameId = 21;
			StudyActivity.this.startActivity(intent);
		}else if(mViewPager.getCurrentItem() == 2){
			mAdapter.getActivitiesFragment().search(seekMessage,this);
			Intent intent = new Intent(StudyActivity.this, SeekActivity.class);
			intent.putExtra("message", seekMessage);
			GameURL.backNameId = 21;
			StudyActivity.this.startActivity(intent);
		}else if(mViewPager.getCurrentItem() == 3){
			mAdapter.getOpenCourseFragment().search(seekMessage,this);
			Intent intent = new Intent(StudyActivity.this, SeekActivity.class);
			intent.putExtra("message", seekMessage);
			GameURL.backNameId = 21;
			StudyActivity.this.startActivity(intent);
		}
		GameURL.Title = "搜索结果";
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	@Override
	public void GoneVisibleSeek(ImageView searchView,RelativeLayout closeView,ImageView closeImageView, ImageView projectImag) {
	}
	 /**
	  * Starting at 0 means the first back press is always more than 800 ms after it, so it only
	  * shows the toast.
	  */
	 long firstTime=0;
	/*连续按两次返回键就退出*/
	@Override    
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if (keyCode == KeyEvent.KEYCODE_BACK ) {
				long secondTime = System.currentTimeMillis();   
				// Example: a press at t shows the toast and stores t; a press at t + 500 gives
				// 500, not above 800, and ends the process through System.exit(0).
				if (secondTime - firstTime > 800) {   
					//如果两次按键时间间隔大于800毫秒，则不退出  
					Toast.makeText(this, "再按一次退出程序...", Toast.LENGTH_SHORT).show();
					firstTime = secondTime;//更新firstTime  
					return true;
				} else {
					System.exit(0);   
					} 
	        }
	        return super.onKeyUp(keyCode, event);
	    }
}
