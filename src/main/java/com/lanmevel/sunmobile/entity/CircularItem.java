/*
 * Serializable holder for one data point of a statistics chart. Which fields carry values depends
 * on the chart type; the others stay at their defaults of 0 or null.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 成长统计的一项：饼图（data,label,percent,knowId）、柱状图（data,tdate,type）、折线图（data,month）。
 */
public class CircularItem implements Serializable {

	private int data;
	private String label;
	/**
	 * A double, so a share can carry a fraction such as 12.5.
	 */
	private double percent;
	private String knowId;
	private int tdate;
	private String type;
	private int month;

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public double getPercent() {
		return percent;
	}

	public void setPercent(double percent) {
		this.percent = percent;
	}

	public String getKnowId() {
		return knowId;
	}

	public void setKnowId(String knowId) {
		this.knowId = knowId;
	}

	public int getTdate() {
		return tdate;
	}

	public void setTdate(int tdate) {
		this.tdate = tdate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * month can be set, but this class exposes no getter for it.
	 */
	public void setMonth(int month) {
		this.month = month;
	}

}
