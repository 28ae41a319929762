/*
 * Holds one category and its children with getters only, so its fields cannot be changed through
 * this class, and subList reads null when absent.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 订阅中心的一个知识分类及其子分类（Gson 填充）。
 */
public class MyCenterList implements Serializable {

	private int id;
	private String img;
	private String nameShort;
	private List<MySubList> subList;

	public int getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getNameShort() {
		return nameShort;
	}

	public List<MySubList> getSubList() {
		return subList;
	}

}
