/*
 * Pairs a collection record id with the collected course; cc is null until set, so callers check
 * it before reading course fields.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 一条课程收藏：收藏 id 和收藏的课程。
 */
public class MyCollectList implements Serializable {

	private int id;
	private MyCourseColl cc;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public MyCourseColl getCc() {
		return cc;
	}

	public void setCc(MyCourseColl cc) {
		this.cc = cc;
	}

}
