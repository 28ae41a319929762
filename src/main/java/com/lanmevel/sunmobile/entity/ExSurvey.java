/*
 * Wraps the survey list in one object; examList stays null until set, so callers check it before
 * iterating.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 问卷列表接口的返回（Gson 填充）。
 */
public class ExSurvey implements Serializable {

	private List<SurveyExamList> examList;

	public List<SurveyExamList> getExamList() {
		return examList;
	}

	public void setExamList(List<SurveyExamList> examList) {
		this.examList = examList;
	}

}
