package com.lanmevel.sunmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lanmevel.sunmobile.R;

/**
 * 下拉刷新使用的view.
 */
public class AbListViewCenter extends LinearLayout{
	
    // 上下文
    private Context mContext;
	// 容纳头部的容器对象.
	private LinearLayout headerView;

	/**
	 * Only this constructor inflates the header; the single-argument one leaves headerView and
	 * mContext null.
	 */
	public AbListViewCenter(Context context, AttributeSet attrs){
		super(context, attrs);
		initView(context);
	}

	public AbListViewCenter(Context context) {
		super(context);
	}
    
    private void initView(Context context){
        mContext = context;
        headerView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.ablistviewcenter, null);
        headerView.setOrientation(LinearLayout.HORIZONTAL);
        headerView.setGravity(Gravity.CENTER);
        AbViewUtil.setPadding(headerView, 0, 10, 0, 10);
        addView(headerView);
    }
	
    
}
