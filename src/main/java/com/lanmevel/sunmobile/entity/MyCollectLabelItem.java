/*
 * Holds one label with its checked state; a toggle means calling setNotChecked(!isNotChecked()),
 * since the class has no toggle method of its own.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 收藏标签；notChecked 来自 JSON 的 isNotChecked，点击时切换。
 */
public class MyCollectLabelItem implements Serializable {

	private int id;
	private boolean notChecked;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isNotChecked() {
		return notChecked;
	}

	public void setNotChecked(boolean notChecked) {
		this.notChecked = notChecked;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
