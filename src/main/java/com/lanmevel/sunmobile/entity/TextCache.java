/*
 * Pairs a request address with a local file as a serializable record. downloadtime and overtime
 * are Strings, so any expiry check must parse them; nothing here compares them.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 接口返回文本的本地缓存记录
 */
public class TextCache implements Serializable {

	private String neturl;// 请求地址
	private String localurl;// 本地文件
	private String downloadtime;
	/**
	 * overtime is stored as given, with no format enforced.
	 */
	private String overtime;

	public String getNeturl() {
		return neturl;
	}

	public void setNeturl(String neturl) {
		this.neturl = neturl;
	}

	public String getLocalurl() {
		return localurl;
	}

	public void setLocalurl(String localurl) {
		this.localurl = localurl;
	}

	public String getDownloadtime() {
		return downloadtime;
	}

	public void setDownloadtime(String downloadtime) {
		this.downloadtime = downloadtime;
	}

	public String getOvertime() {
		return overtime;
	}

	public void setOvertime(String overtime) {
		this.overtime = overtime;
	}
}
