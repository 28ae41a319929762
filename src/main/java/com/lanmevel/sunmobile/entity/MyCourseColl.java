/*
 * Holds a collected course as a serializable bean, with counts and ids as ints and allowLearn and
 * canEnroll as booleans. Several fields, including collectTotal, allowLearn, knowledgePoint,
 * stuatus, actAttId, attId, enrollId, canEnroll and enrolledTotal, can be set but not read back
 * through this class.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 收藏的课程；complete 是学习进度（百分比）。
 */
public class MyCourseColl implements Serializable {

	private int id;
	private int commentTotal;
	private int collectTotal;
	private boolean allowLearn;
	private String knowledgePoint;
	private String img;
	private String stuatus;
	private int zanTotal;
	private String createdate;
	private String rescode;
	/**
	 * Progress is text, so a value like "80" must be parsed with Integer.parseInt before it is
	 * compared with a number; a fresh object holds null here, which that parse rejects with an
	 * exception.
	 */
	private String complete;
	/**
	 * actAttId is a String while attId and enrollId are ints, so comparing them with ids from
	 * other beans needs a conversion.
	 */
	private String actAttId;
	private int attId;
	private int enrollId;
	private String title;
	private boolean canEnroll;
	private int enrolledTotal;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCommentTotal() {
		return commentTotal;
	}

	public void setCommentTotal(int commentTotal) {
		this.commentTotal = commentTotal;
	}

	public void setCollectTotal(int collectTotal) {
		this.collectTotal = collectTotal;
	}

	public void setAllowLearn(boolean allowLearn) {
		this.allowLearn = allowLearn;
	}

	public void setKnowledgePoint(String knowledgePoint) {
		this.knowledgePoint = knowledgePoint;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setStuatus(String stuatus) {
		this.stuatus = stuatus;
	}

	public int getZanTotal() {
		return zanTotal;
	}

	public void setZanTotal(int zanTotal) {
		this.zanTotal = zanTotal;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getRescode() {
		return rescode;
	}

	public void setRescode(String rescode) {
		this.rescode = rescode;
	}

	public String getComplete() {
		return complete;
	}

	public void setComplete(String complete) {
		this.complete = complete;
	}

	public void setActAttId(String actAttId) {
		this.actAttId = actAttId;
	}

	public void setAttId(int attId) {
		this.attId = attId;
	}

	public void setEnrollId(int enrollId) {
		this.enrollId = enrollId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCanEnroll(boolean canEnroll) {
		this.canEnroll = canEnroll;
	}

	public void setEnrolledTotal(int enrolledTotal) {
		this.enrolledTotal = enrolledTotal;
	}

}
