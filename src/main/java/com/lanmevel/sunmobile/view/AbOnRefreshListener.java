package com.lanmevel.sunmobile.view;

/**
 * 下拉刷新.
 */
public interface AbOnRefreshListener {

    /**
     * 刷新.
     */
    public void onRefresh();
    
    
}
