/*
 * Holds one exam entry: id, activityId, actAttId and name have getters only, status has both
 * accessors, and statusCode can only be set.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 考试列表的一项（Gson 填充）。status：NOTSTART/F/P/OVERDUE_F/ASSESSING。
 */
public class MyExamination implements Serializable {

	private int activityId;
	private int id;
	private int actAttId;
	private String name;
	/**
	 * Compared as text against the status codes, so use equals; it is null until set.
	 */
	private String status;
	private String statusCode;

	public int getActivityId() {
		return activityId;
	}

	public int getId() {
		return id;
	}

	public int getActAttId() {
		return actAttId;
	}

	public String getName() {
		return name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

}
