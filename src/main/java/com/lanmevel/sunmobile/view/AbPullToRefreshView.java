/*
 * Vertical container that stacks a header, the wrapped content and a footer, and scrolls them as
 * one by changing only the header's top margin. A margin of -mHeaderHeight is rest, 0 shows the
 * header, and -(mHeaderHeight + mFooterHeight) shows the footer. onInterceptTouchEvent takes a
 * drag from the content once startPull sees it start at the top or bottom edge. onTouchEvent then
 * moves the margin, updates the header or footer text, and on release either starts a refresh or
 * load or snaps back. While mRefreshing or mLoading is set no new pull starts, so the caller must
 * call onHeaderRefreshFinish or onFooterLoadFinish when its work ends.
 */
package com.lanmevel.sunmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器.
 * 包住一个列表或滚动视图: 列表在顶部时下拉露出头部并刷新, 在底部时上拉露出底部并加载更多.
 */
public class AbPullToRefreshView extends LinearLayout {

	/**
	 * Direction of the current drag; it is reset to PULL_NONE on every down and every release.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private AbListViewHeader mHeaderView;
	private AbListViewFooter mFooterView;
	// 被包住的列表或滚动视图
	private View mContentView;
	private int mHeaderHeight;
	private int mFooterHeight;
	private int mTouchSlop;
	/**
	 * Raw screen Y of the point the next move is measured from. It is not moved while a drag stays
	 * under the slop, so small moves add up until one crosses it.
	 */
	private int mLastY;
	private int mPullState = PULL_NONE;
	/**
	 * Set from release until the matching finish call; while it is set, startPull refuses every
	 * drag.
	 */
	private boolean mRefreshing = false;
	private boolean mLoading = false;
	private boolean mLoadMoreEnable = true;
	// 其他子控件(如广告条)正在处理触摸时不下拉
	private boolean mHasOther = false;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterLoadListener mOnFooterLoadListener;

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AbPullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderHeight = dp(60);
		mFooterHeight = dp(50);
		mHeaderView = new AbListViewHeader(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, mHeaderHeight);
		// A negative margin equal to the header's height hides it just above the container's top
		// edge; this is the rest position.
		lp.topMargin = -mHeaderHeight;
		addView(mHeaderView, 0, lp);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// init inserted the header at index 0 before inflation added any children, so the first
		// inflated child sits at index 1. With no inflated child, mContentView stays null and both
		// edge checks report true.
		if (getChildCount() > 1) {
			mContentView = getChildAt(1);
		}
		// Added last, so it lies below the content. It is only created here, so the footer getter
		// and setLoadMoreEnable need inflation to have finished first.
		mFooterView = new AbListViewFooter(getContext());
		addView(mFooterView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, mFooterHeight));
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				value, getResources().getDisplayMetrics());
	}

	public AbListViewHeader getHeaderView() {
		return mHeaderView;
	}

	public AbListViewFooter getFooterView() {
		return mFooterView;
	}

	public void setLoadMoreEnable(boolean enable) {
		mLoadMoreEnable = enable;
		// Besides hiding the footer, turning this off stops startPull from beginning upward pulls.
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setHasOther(boolean hasOther) {
		mHasOther = hasOther;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		mOnFooterLoadListener = listener;
	}

	/**
	 * Watches gestures on their way to the content. A down records the start point, and the first
	 * move that startPull accepts returns true, so the rest of the gesture goes to onTouchEvent
	 * instead of the child.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startPull(y - mLastY)) {
				// From here on the distance is measured from this point, so the slop just crossed
				// is not added to the pull.
				mLastY = y;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		// Returning true on down keeps later events coming here when no child consumed the touch.
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			mPullState = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastY;
			// With no pull yet, the move is only tested as a possible start, and the header does
			// not move on this event.
			if (mPullState == PULL_NONE) {
				if (startPull(deltaY)) {
					mLastY = y;
				}
				return true;
			}
			// 手指移动的一半作为头部/底部的移动距离, 余下的 1 像素留到下次
			int step = deltaY / 2;
			// A move of 7px gives a step of 3 and advances mLastY by 6; a move of -7px gives -3,
			// because integer division truncates toward zero.
			mLastY += step * 2;
			int top = getHeaderTopMargin() + step;
			if (mPullState == PULL_DOWN) {
				// Clamped so the header cannot rise above rest. With a 60px header, 120px of
				// finger travel takes the margin from -60 to 0 and puts the header in the ready
				// state.
				setHeaderTopMargin(Math.max(top, -mHeaderHeight));
				mHeaderView.setState(getHeaderTopMargin() >= 0
						? AbListViewHeader.STATE_READY : AbListViewHeader.STATE_NORMAL);
			} else {
				// Here the margin only goes below rest, pushing everything up. With a 60px header
				// and a 50px footer, the footer turns ready once the margin reaches -110.
				setHeaderTopMargin(Math.min(top, -mHeaderHeight));
				mFooterView.setState(-getHeaderTopMargin() >= mHeaderHeight + mFooterHeight
						? AbListViewFooter.STATE_READY : AbListViewFooter.STATE_NORMAL);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release past the threshold starts the action; otherwise the margin jumps straight
			// back to rest, with no animation.
			if (mPullState == PULL_DOWN) {
				if (getHeaderTopMargin() >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderHeight);
					mHeaderView.setState(AbListViewHeader.STATE_NORMAL);
				}
			} else if (mPullState == PULL_UP) {
				if (-getHeaderTopMargin() >= mHeaderHeight + mFooterHeight) {
					footerLoading();
				} else {
					setHeaderTopMargin(-mHeaderHeight);
					mFooterView.setState(AbListViewFooter.STATE_NORMAL);
				}
			}
			mPullState = PULL_NONE;
			return true;
		}
		return super.onTouchEvent(e);
	}

	/**
	 * 判断这次滑动是否开始下拉或上拉.
	 */
	private boolean startPull(int deltaY) {
		// No pull starts while another child owns the touch, while a refresh or load is running,
		// or while the total move since the last measuring point is under the touch slop.
		if (mHasOther || mRefreshing || mLoading || Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		// A downward pull needs the content at its top; an upward pull also needs load-more
		// enabled and the content at its bottom.
		if (deltaY > 0 && isContentAtTop()) {
			mPullState = PULL_DOWN;
			return true;
		}
		if (deltaY < 0 && mLoadMoreEnable && isContentAtBottom()) {
			mPullState = PULL_UP;
			return true;
		}
		return false;
	}

	/**
	 * An empty list, or content that is neither a list nor a ScrollView, always counts as at the
	 * top. A list is at the top only when position 0 is visible and its first child has not
	 * scrolled above the top padding.
	 */
	private boolean isContentAtTop() {
		if (mContentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mContentView;
			if (list.getChildCount() == 0) {
				return true;
			}
			return list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		if (mContentView instanceof ScrollView) {
			return mContentView.getScrollY() <= 0;
		}
		return true;
	}

	/**
	 * Mirror of isContentAtTop: the last adapter item must be visible with its bottom inside the
	 * bottom padding, or a ScrollView must be scrolled to its child's full height.
	 */
	private boolean isContentAtBottom() {
		if (mContentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mContentView;
			int count = list.getChildCount();
			if (count == 0) {
				return true;
			}
			return list.getLastVisiblePosition() == list.getCount() - 1
					&& list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		if (mContentView instanceof ScrollView) {
			ScrollView scroll = (ScrollView) mContentView;
			View child = scroll.getChildAt(0);
			return child == null || scroll.getScrollY() + scroll.getHeight() >= child.getHeight();
		}
		return true;
	}

	private int getHeaderTopMargin() {
		return ((LinearLayout.LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
		lp.topMargin = topMargin;
		// Setting the params again requests the layout that moves all three children.
		mHeaderView.setLayoutParams(lp);
	}

	private void headerRefreshing() {
		mRefreshing = true;
		// A margin of 0 holds the header open while the listener works, and the listener is called
		// synchronously from the release event.
		setHeaderTopMargin(0);
		mHeaderView.setState(AbListViewHeader.STATE_REFRESHING);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerLoading() {
		mLoading = true;
		// Holds the footer fully revealed until onFooterLoadFinish is called.
		setHeaderTopMargin(-(mHeaderHeight + mFooterHeight));
		mFooterView.setState(AbListViewFooter.STATE_LOADING);
		if (mOnFooterLoadListener != null) {
			mOnFooterLoadListener.onFooterLoad(this);
		}
	}

	/**
	 * 刷新完成, 收起头部.
	 */
	public void onHeaderRefreshFinish() {
		// Clears the flag that blocks pulls and returns the margin to rest.
		mRefreshing = false;
		setHeaderTopMargin(-mHeaderHeight);
		mHeaderView.setState(AbListViewHeader.STATE_NORMAL);
	}

	/**
	 * 加载更多完成, 收起底部.
	 */
	public void onFooterLoadFinish() {
		mLoading = false;
		// Both finish methods set the same margin, so calling either one returns the whole column
		// to rest.
		setHeaderTopMargin(-mHeaderHeight);
		mFooterView.setState(AbListViewFooter.STATE_NORMAL);
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		public void onFooterLoad(AbPullToRefreshView view);
	}

	/**
	 * 头部和底部共用的一条: 进度条和提示文字, 文字随状态(普通, 松开, 进行中)变化.
	 */
	static class AbListViewBar extends LinearLayout {
		/**
		 * States index mTexts directly, so each bar needs exactly three texts in this order.
		 */
		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_REFRESHING = 2;
		/**
		 * REFRESHING and LOADING share index 2, so the spinner and the third text show in both the
		 * header's and the footer's busy state.
		 */
		static final int STATE_LOADING = 2;
		final ProgressBar mProgressBar;
		private final TextView mTextView;
		private final String[] mTexts;

		AbListViewBar(Context context, String... texts) {
			super(context);
			mTexts = texts;
			setOrientation(LinearLayout.HORIZONTAL);
			setGravity(Gravity.CENTER);
			mProgressBar = new ProgressBar(context);
			mProgressBar.setIndeterminate(true);
			mProgressBar.setVisibility(View.GONE);
			int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
					getResources().getDisplayMetrics());
			addView(mProgressBar, new LinearLayout.LayoutParams(size, size));
			mTextView = new TextView(context);
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			mTextView.setTextColor(Color.parseColor("#666666"));
			mTextView.setPadding(size / 3, 0, 0, 0);
			addView(mTextView);
			setState(STATE_NORMAL);
		}

		void setState(int state) {
			// Only state 2 shows the spinner.
			mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
			mTextView.setText(mTexts[state]);
		}
	}

	/**
	 * 头部: 下拉刷新.
	 */
	public static class AbListViewHeader extends AbListViewBar {
		public AbListViewHeader(Context context) {
			super(context, "下拉刷新", "松开刷新", "正在刷新...");
		}

		public void setHeaderProgressBarDrawable(Drawable drawable) {
			mProgressBar.setIndeterminateDrawable(drawable);
		}
	}

	/**
	 * 底部: 上拉加载更多.
	 */
	public static class AbListViewFooter extends AbListViewBar {
		public AbListViewFooter(Context context) {
			super(context, "上拉加载更多", "松开加载更多", "正在加载...");
		}

		public void setFooterProgressBarDrawable(Drawable drawable) {
			mProgressBar.setIndeterminateDrawable(drawable);
		}
	}
}
