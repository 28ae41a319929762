/*
 * Holds the growth summary; start, end and rank can only be set, while total and months can also
 * be read.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 成长统计的汇总：统计区间、学习总数、排名和柱状图的月份。
 */
public class GrowCircular implements Serializable {

	private String start;
	private String end;
	private int total;
	private double rank;
	private String[] months;

	public void setStart(String start) {
		this.start = start;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setRank(double rank) {
		this.rank = rank;
	}

	public String[] getMonths() {
		return months;
	}

	/**
	 * Keeps the array passed in rather than a copy, so later writes to that array change what
	 * getMonths returns.
	 */
	public void setMonths(String[] months) {
		this.months = months;
	}

}
