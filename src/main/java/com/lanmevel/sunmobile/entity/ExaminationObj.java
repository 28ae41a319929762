/*
 * Carries a paper or questionnaire together with its question categories, so one object serves
 * both kinds, with saveType naming which kind it is. examId and actAttId are text, while testId
 * and questionnaireId are ints that read 0 when not set.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;
import java.util.List;
import com.lanmevel.sunmobile.practice.SelectTitleList;

/**
 * 一份试卷或问卷（getQuestionList / start 的返回）。saveType 为 ACTIVITY（考试）或 QUESTIONNAIRE（问卷）。
 */
public class ExaminationObj implements Serializable {

	private String status;
	/**
	 * myScore can be set but has no getter, so it cannot be read back through this class.
	 */
	private String myScore;
	private String examId;
	private String generatemode;
	private String actAttId;
	private String saveType;
	private String monitorid;
	private String startTime;
	private int repeatInd;
	private int questionnaireId;
	private int testId;
	/**
	 * Null until set, so a caller iterating the categories must check for null first. The setter
	 * stores the given list itself, so later changes to that list show through the getter.
	 */
	private List<SelectTitleList> categoryList;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setMyScore(String myScore) {
		this.myScore = myScore;
	}

	public String getExamId() {
		return examId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public String getGeneratemode() {
		return generatemode;
	}

	public void setGeneratemode(String generatemode) {
		this.generatemode = generatemode;
	}

	public String getActAttId() {
		return actAttId;
	}

	public void setActAttId(String actAttId) {
		this.actAttId = actAttId;
	}

	public String getSaveType() {
		return saveType;
	}

	public void setSaveType(String saveType) {
		this.saveType = saveType;
	}

	public String getMonitorid() {
		return monitorid;
	}

	public void setMonitorid(String monitorid) {
		this.monitorid = monitorid;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public int getRepeatInd() {
		return repeatInd;
	}

	public void setRepeatInd(int repeatInd) {
		this.repeatInd = repeatInd;
	}

	public int getQuestionnaireId() {
		return questionnaireId;
	}

	public void setQuestionnaireId(int questionnaireId) {
		this.questionnaireId = questionnaireId;
	}

	public int getTestId() {
		return testId;
	}

	public void setTestId(int testId) {
		this.testId = testId;
	}

	public List<SelectTitleList> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(List<SelectTitleList> categoryList) {
		this.categoryList = categoryList;
	}

}
