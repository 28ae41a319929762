/*
 * Holds the questionnaire details shown before taking it; actAttId, allowEnter and testId can be
 * set but not read back through this class.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 问卷详情（getQuestionnaireDetails 的 exam）；enddate 为 "--" 表示不限。
 */
public class Details implements Serializable {

	private int actAttId;
	private int allowEnter;
	/**
	 * A String, so the no-limit marker is detected by comparing text with equals, not by parsing
	 * it as a date.
	 */
	private String enddate;
	private int testId;
	private String description;
	private String name;

	public void setActAttId(int actAttId) {
		this.actAttId = actAttId;
	}

	public void setAllowEnter(int allowEnter) {
		this.allowEnter = allowEnter;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public void setTestId(int testId) {
		this.testId = testId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
