/*
 * Pairs the option list with the correct-answer string; the setter keeps the caller's list rather
 * than copying it.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 选择题的选项及正确答案
 */
public class SelectChAnswerList implements Serializable {

	/**
	 * Stored as given; nothing here checks it against the labels or ids in the option list.
	 */
	private String choiceAnswer;// 正确答案
	private List<SelectChAnswer> choiceOptionList;

	public String getChoiceAnswer() {
		return choiceAnswer;
	}

	public void setChoiceAnswer(String choiceAnswer) {
		this.choiceAnswer = choiceAnswer;
	}

	public List<SelectChAnswer> getChoiceOptionList() {
		return choiceOptionList;
	}

	public void setChoiceOptionList(List<SelectChAnswer> choiceOptionList) {
		this.choiceOptionList = choiceOptionList;
	}
}
