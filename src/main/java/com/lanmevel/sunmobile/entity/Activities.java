/*
 * Serializable holder for one event, with a getter and setter per field. It does no parsing or
 * checking, so whatever a caller sets, null included, is returned unchanged.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 一条精彩活动：图片、名称、起止日期、报名人数，url 是活动详情页的地址。
 */
public class Activities implements Serializable {

	private int id;
	private String name;
	private String img;
	private String startDate;
	private String endDate;
	/**
	 * Defaults to 0 when never set.
	 */
	private int signTotal;
	private String url;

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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getSignTotal() {
		return signTotal;
	}

	public void setSignTotal(int signTotal) {
		this.signTotal = signTotal;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
