/*
 * Holds one user's profile as a serializable bean whose accessors only store and return values.
 * zanCount and creditPoint are plain ints defaulting to 0, so a profile read without them shows
 * zero rather than failing.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 当前登录用户的个人信息（APP.users）
 */
public class MyUser implements Serializable {

	private int id;
	private String name;
	private String loginName;
	private String img;
	private String sex;
	/**
	 * Taken as given; nothing here increments it when a like happens.
	 */
	private int zanCount;
	private int creditPoint;// 积分

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getZanCount() {
		return zanCount;
	}

	public void setZanCount(int zanCount) {
		this.zanCount = zanCount;
	}

	public int getCreditPoint() {
		return creditPoint;
	}

	public void setCreditPoint(int creditPoint) {
		this.creditPoint = creditPoint;
	}
}
