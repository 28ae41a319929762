/*
 * Holds one exam's details as a serializable bean, with dates, status and text as Strings and
 * attempts, scores and ids as ints. Several fields, such as actattid, maxattempts, activityid, id
 * and modulestartdate, can be set but not read back through this class. No score is derived here;
 * each number is stored exactly as set.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 考试详情（getExamDetails 的 exam）。moduleenddate 为 "--" 表示没有截止日期。
 */
public class ExaminationDetailsObj implements Serializable {

	/**
	 * actattid is a String here, although the other ids in this class are ints.
	 */
	private String actattid;
	private int maxattempts;
	private String moduleenddate;
	private String objective;
	private String knowledgenamelst;
	private String status;
	private int activityid;
	/**
	 * score, passingscore, scorepercent and finalscore are independent ints; nothing here keeps
	 * one in step with another or checks that a percent stays within 0 to 100.
	 */
	private int score;
	private String activityname;
	private int id;
	private int passingscore;
	private String description;
	private int scorepercent;
	private String modulestartdate;
	private int repeatInd;
	private int finalscore;

	public void setActattid(String actattid) {
		this.actattid = actattid;
	}

	public void setMaxattempts(int maxattempts) {
		this.maxattempts = maxattempts;
	}

	public String getModuleenddate() {
		return moduleenddate;
	}

	/**
	 * Stored as text so the no-deadline marker can sit in the same field as a real date; callers
	 * compare with equals before trying to parse it.
	 */
	public void setModuleenddate(String moduleenddate) {
		this.moduleenddate = moduleenddate;
	}

	public String getObjective() {
		return objective;
	}

	public void setObjective(String objective) {
		this.objective = objective;
	}

	public String getKnowledgenamelst() {
		return knowledgenamelst;
	}

	public void setKnowledgenamelst(String knowledgenamelst) {
		this.knowledgenamelst = knowledgenamelst;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setActivityid(int activityid) {
		this.activityid = activityid;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getActivityname() {
		return activityname;
	}

	public void setActivityname(String activityname) {
		this.activityname = activityname;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPassingscore() {
		return passingscore;
	}

	public void setPassingscore(int passingscore) {
		this.passingscore = passingscore;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getScorepercent() {
		return scorepercent;
	}

	public void setScorepercent(int scorepercent) {
		this.scorepercent = scorepercent;
	}

	public void setModulestartdate(String modulestartdate) {
		this.modulestartdate = modulestartdate;
	}

	public int getRepeatInd() {
		return repeatInd;
	}

	public void setRepeatInd(int repeatInd) {
		this.repeatInd = repeatInd;
	}

	public int getFinalscore() {
		return finalscore;
	}

	public void setFinalscore(int finalscore) {
		this.finalscore = finalscore;
	}

}
