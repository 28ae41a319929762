/*
 * Supplies a ViewPager with two fixed fragment pages, YESDownlod then NODownlod, built once in the
 * constructor and returned by index.
 */
package com.lanmevel.sunmobile.myself.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanmevel.sunmobile.myself.NODownlod;
import com.lanmevel.sunmobile.myself.YESDownlod;

import java.util.ArrayList;

public class DowFragmentPagerAdapter extends FragmentPagerAdapter {  
/**
 * 下载页面的适配器
 */
    //两个Item对应两个Fragment页面
    private ArrayList<Fragment> mFragment;  
    public DowFragmentPagerAdapter(FragmentManager fm) {  
        super(fm);  
        mFragment = new ArrayList<Fragment>();  
        mFragment.add(new YESDownlod());  
        mFragment.add(new NODownlod()); 
    }  
    @Override  
    public Fragment getItem(int arg0) {   
        return mFragment.get(arg0);  
    } 
    /**
     * After notifyDataSetChanged this holds getCount(), which is 2. The next two getItemPosition
     * calls then answer POSITION_NONE, so the pager treats each page as changed; later calls fall
     * back to the default answer.
     */
    private int mChildCount = 0;
    @Override
    public void notifyDataSetChanged() {
    	mChildCount = getCount();
    	super.notifyDataSetChanged();
    }
    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            // 每次更新所有的Fragment
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override  
    public int getCount() {  
        return 2;  
    }  
}
