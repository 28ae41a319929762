/*
 * Holds one case question and, after submission, its result. Only submitInd has a setter, so every
 * other field is fixed once deserialized. Fields a payload omits stay null, false or 0.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 案例题（Gson），提交答案的返回也解析为此类
 * questionType: S 单选, M 多选, N 复合, J 判断, Q 问答
 */
public class TrainingObjeSubmit implements Serializable {

	private int caseId;// 题目id
	private String questionType;
	private String texts;// 题干
	private List<TrainingChoiceOption> choiceOption;
	private String choiceAnswer;// 正确答案
	/**
	 * Any value other than 1, including the default 0, means not answered. The setter lets a
	 * caller mark the question answered locally without reparsing.
	 */
	private int submitInd;// 1 已作答
	private String status;
	/**
	 * Defaults to false, so an unsubmitted question reads as not correct.
	 */
	private boolean correctindicator;// 是否正确
	private String answer;// 我的答案
	private String expertsOpinion;// 专家观点

	public int getCaseId() {
		return caseId;
	}

	public String getQuestionType() {
		return questionType;
	}

	public String getTexts() {
		return texts;
	}

	public List<TrainingChoiceOption> getChoiceOption() {
		return choiceOption;
	}

	public String getChoiceAnswer() {
		return choiceAnswer;
	}

	public int getSubmitInd() {
		return submitInd;
	}

	public void setSubmitInd(int submitInd) {
		this.submitInd = submitInd;
	}

	public String getStatus() {
		return status;
	}

	public boolean isCorrectindicator() {
		return correctindicator;
	}

	public String getAnswer() {
		return answer;
	}

	public String getExpertsOpinion() {
		return expertsOpinion;
	}
}
