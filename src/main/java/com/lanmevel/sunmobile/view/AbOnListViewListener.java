package com.lanmevel.sunmobile.view;

/**
 * ListView回调接口
 * 
 */
public interface AbOnListViewListener {

    /**
     * 加载更多
     */
    public void onLoadMore();

    /**
     * 刷新
     */
    public void onRefresh();

}
