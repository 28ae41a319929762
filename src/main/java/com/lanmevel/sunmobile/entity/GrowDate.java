/*
 * Holds one selectable year and month as ints; no range is checked, so a month of 0 or 13 is
 * stored as given.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 成长统计可选的年月。
 */
public class GrowDate implements Serializable {

	private int year;
	private int month;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

}
