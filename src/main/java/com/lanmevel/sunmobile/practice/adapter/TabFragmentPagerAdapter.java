/*
 * Supplies the three appraisal tab fragments to a ViewPager and forces all of them to be rebuilt
 * once whenever notifyDataSetChanged is called. getCount comes from AppraisalActivity.tabTitle,
 * and any position past 1 returns the third fragment.
 */
package com.lanmevel.sunmobile.practice.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.lanmevel.sunmobile.practice.AppraisalActivity;
import com.lanmevel.sunmobile.practice.ExaminationFragments;
import com.lanmevel.sunmobile.practice.SurveyFragments;
import com.lanmevel.sunmobile.practice.TrainingFragment;

/**
 * 测评的页签：0 考试列表，1 问卷调查列表，2 训练营案例列表
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
	/**
	 * The number of upcoming getItemPosition calls that should still answer POSITION_NONE.
	 */
	private int mChildCount = 0;
	ExaminationFragments fragment1 = new ExaminationFragments();
	SurveyFragments fragment2 = new SurveyFragments();
	TrainingFragment fragment3 = new TrainingFragment();

	public TabFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return fragment1;
		}
		if (position == 1) {
			return fragment2;
		}
		return fragment3;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		// 重建后页签里是恢复出来的实例，字段跟着换成它们
		if (position == 0) {
			fragment1 = (ExaminationFragments) item;
		} else if (position == 1) {
			fragment2 = (SurveyFragments) item;
		} else {
			fragment3 = (TrainingFragment) item;
		}
		return item;
	}

	@Override
	public int getCount() {
		return AppraisalActivity.tabTitle.length;
	}

	@Override
	public int getItemPosition(Object object) {
		// 切换项目后每页重建一次，再恢复默认
		if (mChildCount > 0) {
			// With 3 tabs, the first 3 calls after notifyDataSetChanged return POSITION_NONE, so
			// each page is destroyed and recreated once; later calls keep the default behavior.
			mChildCount--;
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}

	@Override
	public void notifyDataSetChanged() {
		// 让两个列表下次显示时按新的项目重新加载
		fragment1.setIsFirst();
		fragment2.setIsFirst();
		fragment3.setIsFirst();
		// The count is set before super so that the getItemPosition calls triggered by super see
		// it.
		mChildCount = getCount();
		super.notifyDataSetChanged();
	}
}
