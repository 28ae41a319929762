/*
 * Holds one shared item as a serializable bean with a title, a thumbnail and a permission flag;
 * accessors only store and return.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 同学圈中分享的资源（课程、知识、笔记、问答）
 */
public class ShareResourceData implements Serializable {

	private int id;
	private String title;
	private String thumbnail;
	/**
	 * Defaults to false, so an item whose permission was never set reads as not allowed.
	 */
	private boolean allowLearn;// 是否有权限学习

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public boolean isAllowLearn() {
		return allowLearn;
	}

	public void setAllowLearn(boolean allowLearn) {
		this.allowLearn = allowLearn;
	}
}
