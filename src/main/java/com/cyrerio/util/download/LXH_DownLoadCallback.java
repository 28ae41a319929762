package com.cyrerio.util.download;

/**
 * 下载回调，都在UI线程上执行；按需覆盖
 */
public class LXH_DownLoadCallback {

	/** 下载完成，文件已改成正式名字 */
	public void onSuccess(String url) {
	}

	/**
	 * 下载中
	 * @param totalSize 总字节数（大于0）
	 * @param currentSize 已下载字节数
	 * @param speed 本次下载的平均速度，KB/s
	 */
	public void onLoading(String url, long totalSize, long currentSize, long speed) {
	}

	/** 下载失败 */
	public void onFailure(String url, String strMsg) {
	}
}
