/*
 * Holds one test question together with the user's reply as a serializable bean. Which reply field
 * is used depends on qtypecode, and the others stay null. Accessors only store and return. The
 * list and map setters keep the caller's object rather than a copy, so later changes to that
 * collection show through this object.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 试题
 * qtypecode: S 单选, M 多选, N 复合, F 填空, J 判断, Q 问答
 */
public class QuestionObj implements Serializable {

	/**
	 * id is a String here, unlike the int ids of most other beans, so compare it with equals
	 * rather than ==.
	 */
	private String id;
	/**
	 * A code outside the listed letters is stored without complaint; nothing here validates it.
	 */
	private String qtypecode;
	private String texts;// 题干
	/**
	 * answer and answertext are two separate strings; nothing here copies one into the other.
	 */
	private String answer;
	private String expertsOpinion;// 专家观点
	private SelectChAnswerList choiceOption;// 选择题的选项
	/**
	 * fillBlankOptionList and fillBlankIdList are independent lists, and nothing keeps their
	 * lengths or order in step, so a caller pairing them by index must ensure that itself.
	 */
	private List<String> fillBlankOptionList;
	private List<String> fillBlankIdList;
	/**
	 * Keys are Integer, so an int index autoboxes on get and put. The map stays null until set, so
	 * a caller must create it before storing answers.
	 */
	private Map<Integer, String> textMap;// 填空题：空的序号 -> 填写的内容
	private String myanswer;// 问答题：我的答案
	/**
	 * Kept as a String, so any arithmetic or comparison needs parsing first.
	 */
	private String finalscore;// 得分
	private String answertext;
	/**
	 * Defaults to false, so an unscored question reads as not correct.
	 */
	private boolean correctindicator;// 是否正确

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQtypecode() {
		return qtypecode;
	}

	public void setQtypecode(String qtypecode) {
		this.qtypecode = qtypecode;
	}

	public String getTexts() {
		return texts;
	}

	public void setTexts(String texts) {
		this.texts = texts;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getExpertsOpinion() {
		return expertsOpinion;
	}

	public void setExpertsOpinion(String expertsOpinion) {
		this.expertsOpinion = expertsOpinion;
	}

	public SelectChAnswerList getChoiceOption() {
		return choiceOption;
	}

	public void setChoiceOption(SelectChAnswerList choiceOption) {
		this.choiceOption = choiceOption;
	}

	public List<String> getFillBlankOptionList() {
		return fillBlankOptionList;
	}

	public void setFillBlankOptionList(List<String> fillBlankOptionList) {
		this.fillBlankOptionList = fillBlankOptionList;
	}

	public List<String> getFillBlankIdList() {
		return fillBlankIdList;
	}

	public void setFillBlankIdList(List<String> fillBlankIdList) {
		this.fillBlankIdList = fillBlankIdList;
	}

	public Map<Integer, String> getTextMap() {
		return textMap;
	}

	public void setTextMap(Map<Integer, String> textMap) {
		this.textMap = textMap;
	}

	public String getMyanswer() {
		return myanswer;
	}

	public void setMyanswer(String myanswer) {
		this.myanswer = myanswer;
	}

	public String getFinalscore() {
		return finalscore;
	}

	public void setFinalscore(String finalscore) {
		this.finalscore = finalscore;
	}

	public String getAnswertext() {
		return answertext;
	}

	public void setAnswertext(String answertext) {
		this.answertext = answertext;
	}

	public boolean isCorrectindicator() {
		return correctindicator;
	}

	public void setCorrectindicator(boolean correctindicator) {
		this.correctindicator = correctindicator;
	}
}
