/*
 * Holds one survey entry. actAttId and id are Integer, so they can be null, unlike testId, which
 * defaults to 0.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 问卷列表的一项（Gson，ExSurvey.examList）
 * actAttId 大于0表示已提交
 */
public class SurveyExamList implements Serializable {

	/**
	 * Because this is an Integer, a check such as actAttId > 0 unboxes it and throws
	 * NullPointerException when it is null, so test for null first.
	 */
	private Integer actAttId;
	private Integer id;
	private int testId;
	private String name;
	private String status;

	public Integer getActAttId() {
		return actAttId;
	}

	public void setActAttId(Integer actAttId) {
		this.actAttId = actAttId;
	}

	public Integer getId() {
		return id;
	}

	public int getTestId() {
		return testId;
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
}
