/*
 * Holds the read-only result of a survey submission; actAttId is a primitive int here and reads 0
 * when omitted, unlike the Integer in SurveyExamList.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 问卷提交的返回结果（Gson）
 */
public class SurveyPublicSubmit implements Serializable {

	private int code;
	private String codeDesc;
	private int actAttId;

	public int getCode() {
		return code;
	}

	public String getCodeDesc() {
		return codeDesc;
	}

	public int getActAttId() {
		return actAttId;
	}
}
