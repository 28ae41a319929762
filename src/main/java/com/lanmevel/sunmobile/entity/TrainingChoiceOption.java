/*
 * chopId, chopLabel and ratio have getters only, while checked and myLable1 can also be changed
 * after parsing.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 案例题的一个选项（Gson）
 */
public class TrainingChoiceOption implements Serializable {

	private boolean checked;
	private int chopId;
	private String chopLabel;
	/**
	 * A double, so a value such as 33.333 may need rounding before display.
	 */
	private double ratio;// 选择该项的人数百分比
	/**
	 * Uses the same comma-terminated format as SelectChAnswer's myLablel, so "7,9," holds the ids
	 * 7 and 9.
	 */
	private String myLable1;// 多选/复合题：所选选项的id串，如 "7,9,"

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getChopId() {
		return chopId;
	}

	public String getChopLabel() {
		return chopLabel;
	}

	public double getRatio() {
		return ratio;
	}

	public String getMyLable1() {
		return myLable1;
	}

	public void setMyLable1(String myLable1) {
		this.myLable1 = myLable1;
	}
}
