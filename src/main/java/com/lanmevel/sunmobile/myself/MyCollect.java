/*
 * Shows the user's collections in three swipeable tabs (courses, questions, notes), with a sliding
 * indicator under a tab row and a HandMessage header fragment on top. Tab clicks and page swipes
 * both go through changePosition, so the indicator, the scroll bar and the ViewPager stay in step.
 * currentId tracks the selected tab and picks the value written to the static GameURL.backNameId
 * (12, 13 or 28). Search text from the header callback MySeekMessage goes to whichever page
 * fragment is showing, using the instances recorded by the pager adapter.
 */
package com.lanmevel.sunmobile.myself;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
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

import com.lanmevel.sunmobile.HandMessage;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.view.SyncHorizontalScrollView;

/**
 * 我的收藏
 */
public class MyCollect extends FragmentActivity implements HandMessage.MyHeadListener {
	private RelativeLayout rl_nav;

	private SyncHorizontalScrollView mHsv;

	private ImageView iv_nav_indicator;

	private ImageView iv_nav_left;

	private ImageView iv_nav_right;

	private ViewPager mViewPager;

	private RadioGroup rg_nav_content;

	private LayoutInflater mInflater;

	public static String[] tabTitle = new String[] { "课程", "问题", "笔记" };
	private String message="";
	private int currentId = 0;

	private int indicatorWidth;

	/**
	 * X offset, in pixels, where the indicator ended its last animation; the next
	 * TranslateAnimation starts from here.
	 */
	private int currentIndicatorLeft = 0;

	private ForumFragmentPagerAdapter mAdapter;


	/**
	 * GameURL.backNameId is static and shared, so it is set again for the current tab each time
	 * the activity comes back to the foreground.
	 */
	protected void onResume() {
		if (currentId == 0) {
			GameURL.backNameId = 12;
		} else if (currentId == 1) {
			GameURL.backNameId = 13;
		}else if (currentId == 2) {
			GameURL.backNameId = 28;
		}
		int id = mViewPager.getCurrentItem();
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycollect);
		APP.Add(this);
		// Tab 0 is selected at start, so its value is set before any page is shown.
		GameURL.backNameId = 12;

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction beginTransaction = fm.beginTransaction();

		HandMessage hand = new HandMessage();
		// Puts the header fragment in the cpllectrelat container under the same tag.
		beginTransaction.add(R.id.cpllectrelat, hand, "cpllectrelat");
		beginTransaction.commit();
		

		// The lookup must run first: initView and setListener both use the fields it fills.
		findViewById();
		initView();
		setListener();
		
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

	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Splits the screen width, minus two margins, evenly among the tabs. For example, 1080 px
		// wide with a 27 px margin gives (1080 - 54) / 3 = 342 px for each tab and for the
		// indicator.
		indicatorWidth = (int) ((dm.widthPixels - 2 * getResources()
				.getDimension(R.dimen.common_measure_9dp)) / tabTitle.length);
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator
				.getLayoutParams();
		cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
		iv_nav_indicator.setLayoutParams(cursor_Params);

		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);
		mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initNavigationHSV();

		// The limit is above the three pages, so no page fragment is torn down when swiping
		// between them.
		mViewPager.setOffscreenPageLimit(3);
		mAdapter = new ForumFragmentPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
	}

	/**
	 * 初始化HorizontalScrollView标签
	 */
	private void initNavigationHSV() {
		// Clears the group first so the tabs are not added twice if this method runs again.
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			final int checkedId = i;
			View view = mInflater.inflate(R.layout.nav_item, null);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			Button bt_new_msg = (Button) view.findViewById(R.id.bt_new_msg);

			// Each tab view's id and child index both equal its position 0..2; changePosition
			// finds tabs with getChildAt.
			view.setId(i);
			tv_title.setText(tabTitle[i]);
			view.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));

			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Guards against a click arriving after the tab row has lost that child.
					if (rg_nav_content.getChildAt(checkedId) != null) {
						currentId = checkedId;
						changePosition(checkedId);
					}
				}

			});

			rg_nav_content.addView(view);
		}
	}

	private void changePosition(int checkedId) {
		// 下标位置改变
		TranslateAnimation animation = new TranslateAnimation(
				currentIndicatorLeft, rg_nav_content.getChildAt(checkedId)
						.getLeft(), 0f, 0f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);

		// Keeps the indicator at the end point after the animation. The view's layout position
		// does not change, so each animation is a translation measured from its original spot.
		animation.setFillAfter(true);
		// 执行位移动画
		iv_nav_indicator.startAnimation(animation);

		// 修改ViewPager
		mViewPager.setCurrentItem(checkedId); // ViewPager 滑动 ,触发OnPageChange监听器

		// 记录当前 下标的距最左侧的 距离

		currentIndicatorLeft = rg_nav_content.getChildAt(checkedId).getLeft();

		// The third tab (checkedId 2, the last) gives 0; the others give the negative left edge
		// of the last tab, which HorizontalScrollView clamps to 0.
		mHsv.smoothScrollTo(
				(checkedId > 1 ? rg_nav_content.getChildAt(checkedId).getLeft()
						: 0)
						- rg_nav_content.getChildAt(tabTitle.length - 1)
								.getLeft(), 0);
	}

	private void setListener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (rg_nav_content != null) {
					if (rg_nav_content.getChildCount() > position) {
						// Sends the swipe through the tab's click handler, which moves the
						// indicator and scroll bar as a tap would.
						rg_nav_content.getChildAt(position).performClick();
						currentId = position;
						if (currentId == 0) {
							GameURL.backNameId = 12;
						} else if (currentId == 1) {
							GameURL.backNameId = 13;
						}else if (currentId == 2) {
							GameURL.backNameId = 28;
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});

	}

	public class ForumFragmentPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Placeholder instances; instantiateItem replaces them with the fragments the
		 * FragmentManager actually attaches.
		 */
		private MyCourseCollect groupFragment =new MyCourseCollect();
		private MyASKCollect askFragment =new MyASKCollect();
		private MyNoteCollectFragment noteFragment =new MyNoteCollectFragment();

		public MyASKCollect getAskFragment() {
			return askFragment;
		}

		public MyCourseCollect getGroupFragment() {
			return groupFragment;
		}



		public ForumFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			Fragment fragment = null;
			switch (i) {
			case 0:
				fragment = groupFragment;
				break;
			case 1:
				 fragment = askFragment;
				break;
			case 2:
				fragment = noteFragment;
				break;
			default:
				break;
			}

			// Null for any index outside 0..2; getCount keeps requests inside that range.
			return fragment;
		}
		@Override
		public int getCount() {
			return 3;
		}

		


		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The base method may return a fragment already held by the FragmentManager, for
			// example one restored with the activity, not a new one from getItem. Storing it keeps
			// the getters pointing at the fragment on screen.
			Object item = super.instantiateItem(container, position);
			if (position == 0) {
				groupFragment = (MyCourseCollect) item;
			} else if (position == 1) {
				askFragment = (MyASKCollect) item;
			} else if (position == 2) {
				noteFragment = (MyNoteCollectFragment) item;
			}
			return item;

		}

	}

	@Override
	public void FindViewBack(RelativeLayout clicklistener) {

		clicklistener.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the header's back area closes this screen.
				MyCollect.this.finish();
			}
		});
	}

	@Override
	public void FindviewImageback(ImageView image) {
		image.setVisibility(View.VISIBLE);

	}

	@Override
	public void ProjectByName(TextView tv, RelativeLayout r) {
		tv.setVisibility(View.GONE);// 隐藏title;
		r.setVisibility(View.VISIBLE);// 搜索框显示出来;

	}

	@Override
	public void ProjectIdOffName(String id, String Name) {
		
	}

	@Override
	public void GoneVisibleSeek(ImageView seek, RelativeLayout UserMessage,
			ImageView set, ImageView renmai) {
		
	}

	@Override
	public void MySeekMessage(String message) {
		// Passes the search text only to the fragment of the page currently showing; any other
		// index does nothing.
		if (mViewPager.getCurrentItem() == 0) {
			mAdapter.getGroupFragment().SeekMessge(message,this);
		} else if (mViewPager.getCurrentItem() == 1) {
			mAdapter.getAskFragment().SeekMessge(message,this);
		}else if (mViewPager.getCurrentItem() == 2) {
			mAdapter.noteFragment.SeekMessge(message,this);
		}
	
		
	}
}
