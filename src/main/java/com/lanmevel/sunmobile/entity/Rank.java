/*
 * Holds an id and a name with a mutable selection flag. The no-argument constructor leaves id 0,
 * name null and flag false, while the three-argument one sets all fields at once.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 带id和名称的标签项（职级、部门、专家/达人分类、知识分类、收藏标签等）
 * flag 为界面上的选中状态；Gson 按 {id,name} 填充
 */
public class Rank implements Serializable {

	private int id;
	private String name;
	private boolean flag;

	public Rank() {
	}

	public Rank(int id, String name, boolean flag) {
		this.id = id;
		this.name = name;
		this.flag = flag;
	}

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

	/**
	 * flag is shared mutable state: toggling it changes the instance seen by every list that holds
	 * it.
	 */
	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
