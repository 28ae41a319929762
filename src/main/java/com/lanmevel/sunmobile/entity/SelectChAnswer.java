/*
 * Holds one option as a serializable bean with a mutable checked state; accessors only store and
 * return.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 选择题的一个选项
 */
public class SelectChAnswer implements Serializable {

	/**
	 * Defaults to false, so a freshly created option starts unchecked.
	 */
	private boolean checked;// 是否选中
	private int chopId;
	private String chopLabel;// 选项标号，如 A
	private String chopText;// 选项内容
	/**
	 * Each id is followed by a comma, so the string ends with one. Java's String.split(",") on
	 * "7,9," yields ["7", "9"] because trailing empty strings are dropped.
	 */
	private String myLablel;// 多选/复合题：所选选项的id串，如 "7,9,"

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getChopId() {
		return chopId;
	}

	public void setChopId(int chopId) {
		this.chopId = chopId;
	}

	public String getChopLabel() {
		return chopLabel;
	}

	public void setChopLabel(String chopLabel) {
		this.chopLabel = chopLabel;
	}

	public String getChopText() {
		return chopText;
	}

	public void setChopText(String chopText) {
		this.chopText = chopText;
	}

	public String getMyLablel() {
		return myLablel;
	}

	public void setMyLablel(String myLablel) {
		this.myLablel = myLablel;
	}
}
