/*
 * Holds one category as a serializable bean with store-and-return accessors. total is taken as
 * supplied, not counted from any list.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 公开课分类
 */
public class OpenCourse implements Serializable {

	private int id;
	private String name;
	/**
	 * code is write-only here: it has a setter and no getter.
	 */
	private String code;
	private int total;// 分类下课程数
	private String img;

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

	public void setCode(String code) {
		this.code = code;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
