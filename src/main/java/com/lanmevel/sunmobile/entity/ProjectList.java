/*
 * Holds one project entry as a serializable bean with plain stored fields. It has the same fields
 * as ProjectObj, but here addedInd can only be set, not read, so code needing that flag cannot get
 * it from this class.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 当前用户加入的项目
 */
public class ProjectList implements Serializable {

	private int id;
	private int addedInd;
	private String img;
	private String name;
	private String appName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAddedInd(int addedInd) {
		this.addedInd = addedInd;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
}
