/*
 * Serializable bean for one group of assessment questions. It holds the QuestionObj list, ids, the
 * question type code, text and title, the final and total scores, the answered count, a display
 * title and free-form input lists. It can go into an Intent or Bundle as a Serializable extra.
 * Scores and counts are kept as strings, so any arithmetic needs a parse first.
 */
package com.lanmevel.sunmobile.practice;

import com.lanmevel.sunmobile.entity.QuestionObj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评估试题 -- 实体类
 */
public class SelectTitleList implements Serializable {

	/**
	 * Created lazily by getQuestionList, so it may be null until that getter runs.
	 */
	private List<QuestionObj> questionList;// 问题list
	private String id;
	private String categoryId;
	private String questionTypeCode;// 问题类型
	private String finalScore;
	private String questionTypeText;
	private String questionTypeTitle;
	private String answeredNumber;
	private String totalScore;
	private String displaytitle;
	/**
	 * One list of input strings; it has no lazy creation, so the getter can return null.
	 */
	private List<String> questionInputList;
	/**
	 * Nested input lists, one inner list per entry; the getter can return null too.
	 */
	private List<List<String>> questionInputLists;

	public List<List<String>> getQuestionInputLists() {
		return questionInputLists;
	}

	public void setQuestionInputLists(List<List<String>> questionInputLists) {
		this.questionInputLists = questionInputLists;
	}

	public List<String> getQuestionInputList() {
		return questionInputList;
	}

	public void setQuestionInputList(List<String> questionInputList) {
		this.questionInputList = questionInputList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getQuestionTypeCode() {
		return questionTypeCode;
	}

	public void setQuestionTypeCode(String questionTypeCode) {
		this.questionTypeCode = questionTypeCode;
	}

	public String getFinalScore() {
		return finalScore;
	}

	public void setFinalScore(String finalScore) {
		this.finalScore = finalScore;
	}

	public String getQuestionTypeText() {
		return questionTypeText;
	}

	public void setQuestionTypeText(String questionTypeText) {
		this.questionTypeText = questionTypeText;
	}

	public String getQuestionTypeTitle() {
		return questionTypeTitle;
	}

	public void setQuestionTypeTitle(String questionTypeTitle) {
		this.questionTypeTitle = questionTypeTitle;
	}

	public String getAnsweredNumber() {
		return answeredNumber;
	}

	public void setAnsweredNumber(String answeredNumber) {
		this.answeredNumber = answeredNumber;
	}

	/**
	 * Never returns null: the first call stores a new empty ArrayList, so items a caller adds to
	 * it stay in this object.
	 */
	public List<QuestionObj> getQuestionList() {
		if (questionList == null) {
			questionList = new ArrayList<QuestionObj>();
		}
		return questionList;
	}

	/**
	 * Stores the given reference as is; passing null makes the next getQuestionList call create a
	 * fresh empty list.
	 */
	public void setQuestionList(List<QuestionObj> questionList) {
		this.questionList = questionList;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public String getDisplaytitle() {
		return displaytitle;
	}

	public void setDisplaytitle(String displaytitle) {
		this.displaytitle = displaytitle;
	}

}
