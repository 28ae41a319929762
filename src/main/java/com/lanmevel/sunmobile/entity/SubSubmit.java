/*
 * Both strings have getters only and stay null until filled by reflection or deserialization.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 案例主观题提交后的显示内容：我的答案和专家观点
 */
public class SubSubmit implements Serializable {

	private String answer;
	private String expertsOpinion;

	public String getAnswer() {
		return answer;
	}

	public String getExpertsOpinion() {
		return expertsOpinion;
	}
}
