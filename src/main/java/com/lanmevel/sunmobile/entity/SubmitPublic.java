/*
 * A read-only result whose fields have getters only.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 考试提交的返回结果（Gson）
 */
public class SubmitPublic implements Serializable {

	private int code;
	private String codeDesc;
	private String status;
	/**
	 * myScore is a String, so parse it before comparing or computing with it.
	 */
	private String myScore;
	/**
	 * Any value other than 1, including the default 0, means no retake.
	 */
	private int repeatInd;// 1 可重新考试

	public int getCode() {
		return code;
	}

	public String getCodeDesc() {
		return codeDesc;
	}

	public String getStatus() {
		return status;
	}

	public String getMyScore() {
		return myScore;
	}

	public int getRepeatInd() {
		return repeatInd;
	}
}
