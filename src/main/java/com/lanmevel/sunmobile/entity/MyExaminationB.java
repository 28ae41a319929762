/*
 * Wraps the exam list; exam is null until set, so callers check it before iterating.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 考试列表接口的返回（Gson 填充）。
 */
public class MyExaminationB implements Serializable {

	private List<MyExamination> exam;

	public List<MyExamination> getExam() {
		return exam;
	}

	public void setExam(List<MyExamination> exam) {
		this.exam = exam;
	}

}
