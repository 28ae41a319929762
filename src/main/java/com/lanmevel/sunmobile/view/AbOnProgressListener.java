package com.lanmevel.sunmobile.view;

/**
 * 文件下载的进度条监听接口
 */
public interface AbOnProgressListener {

    /**
     * 处理进度.
     * @param progress
     */
    public void onProgress(int progress);
    
    /**
     * 处理完成.
     * @param progress
     */
    public void onComplete(int progress);
    
    
}
