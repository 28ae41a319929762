/*
 * Shows or hides two arrow images beside a horizontal scroller, depending on whether its first
 * child extends past the left or right edge of what is visible. The check reruns after every
 * layout and every scroll. Until setSomeParam supplies the outer view and the arrows, it returns
 * early.
 */
package com.lanmevel.sunmobile.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 顶部栏目导航的横向滚动条: 左边还有栏目时显示左箭头, 右边还有栏目时显示右箭头.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
	// 导航栏外层, 它的宽度就是能看到的宽度
	private View mRootView;
	private ImageView mLeftImage;
	private ImageView mRightImage;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	/**
	 * Checks right away, but widths are zero before the first layout; onLayout repeats the check
	 * once real sizes exist.
	 */
	public void setSomeParam(View rootView, ImageView leftImage, ImageView rightImage,
			Activity context) {
		mRootView = rootView;
		mLeftImage = leftImage;
		mRightImage = rightImage;
		showAndHideArrow();
	}

	private void showAndHideArrow() {
		// With no child there is nothing to measure, and a null mRootView means the arrows have
		// not been given yet.
		if (mRootView == null || getChildCount() == 0) {
			return;
		}
		int contentWidth = getChildAt(0).getWidth();
		// Takes the smaller of the scroller and the outer bar; for example, a scroller of 480 and
		// a bar of 400 give 400.
		int visibleWidth = Math.min(getWidth(), mRootView.getWidth());
		if (contentWidth <= visibleWidth) {
			mLeftImage.setVisibility(View.GONE);
			mRightImage.setVisibility(View.GONE);
			return;
		}
		mLeftImage.setVisibility(getScrollX() > 0 ? View.VISIBLE : View.GONE);
		// For example, with content 1000, width 480 and scrollX 500, 980 < 1000 shows the arrow;
		// at scrollX 520 it hides.
		mRightImage.setVisibility(getScrollX() + getWidth() < contentWidth ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		showAndHideArrow();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		showAndHideArrow();
	}
}
