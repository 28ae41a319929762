/*
 * Records one like. userId and userName are readable, while tagetId and tagetType can only be set
 * here.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 一条点赞记录
 */
public class Zan implements Serializable {

	private int userId;
	private String userName;
	/**
	 * Spelled taget in the field and setters, so mapping by field name needs that spelling.
	 */
	private int tagetId;
	private String tagetType;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setTagetId(int tagetId) {
		this.tagetId = tagetId;
	}

	public void setTagetType(String tagetType) {
		this.tagetType = tagetType;
	}
}
