/*
 * Pairs a type code with its count; both are stored as set, and an unset count reads 0 while an
 * unset code reads null.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 按类型（COURSE/DOC/VEDIO/其他）的学习数量。
 */
public class GrowListDetail implements Serializable {

	private int data;
	private String code;

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
