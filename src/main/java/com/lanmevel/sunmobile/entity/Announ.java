/*
 * Serializable holder for one notice or news item, filled through setters and read through
 * getters, with no validation.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 公告/资讯：hasRead 为 0 表示未读。
 */
public class Announ implements Serializable {

	private int id;
	private String icon;
	private String title;
	private int commentTotal;
	/**
	 * An int flag rather than a boolean; an int field defaults to 0, so an item whose flag is
	 * never set counts as unread.
	 */
	private int hasRead;
	/**
	 * Held as a String while commentTotal is an int, so the two totals are read and compared
	 * differently.
	 */
	private String zanTotal;
	private String createDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCommentTotal() {
		return commentTotal;
	}

	public void setCommentTotal(int commentTotal) {
		this.commentTotal = commentTotal;
	}

	public int getHasRead() {
		return hasRead;
	}

	public void setHasRead(int hasRead) {
		this.hasRead = hasRead;
	}

	public String getZanTotal() {
		return zanTotal;
	}

	public void setZanTotal(String zanTotal) {
		this.zanTotal = zanTotal;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

}
