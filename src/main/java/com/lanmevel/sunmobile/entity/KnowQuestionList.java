/*
 * Represents one question as a serializable bean with its text, reward, status, images and answer
 * list. The asker's details are flattened into img, userid and username instead of a nested
 * object. Lists start null and are replaced wholesale by their setters. Callers therefore check
 * for null and get back the same list they passed in.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 问答中的一个问题；img、userid、username 是提问者（JSON 的 user）。
 * notCollect/notShare 为 true 表示已收藏/已分享。
 */
public class KnowQuestionList implements Serializable {

	private int id;
	private int rewardpoints;
	private String text;
	/**
	 * replyTotal is text while rewardpoints and questionType are ints, so counting replies needs
	 * parsing first.
	 */
	private String replyTotal;
	private String createdate;
	private String knowStatus;
	private String img;
	private int userid;
	private String username;
	private String additionaltext;
	private int questionType;
	/**
	 * imgList and answerList are null until set, unlike the lists in the circle post bean, which
	 * start empty.
	 */
	private List<String> imgList;
	private List<AnswerOfKnowQuestion> answerList;
	/**
	 * An int that reads 0 when never set; nothing here links it to notCollect.
	 */
	private int collectId;
	/**
	 * notPraise can be set but has no getter, so it cannot be read back; notCollect and notShare
	 * have both accessors and default to false on a fresh object.
	 */
	private boolean notPraise;
	private boolean notCollect;
	private boolean notShare;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getRewardpoints() {
		return rewardpoints;
	}

	public void setRewardpoints(int rewardpoints) {
		this.rewardpoints = rewardpoints;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getReplyTotal() {
		return replyTotal;
	}

	public void setReplyTotal(String replyTotal) {
		this.replyTotal = replyTotal;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getKnowStatus() {
		return knowStatus;
	}

	public void setKnowStatus(String knowStatus) {
		this.knowStatus = knowStatus;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAdditionaltext() {
		return additionaltext;
	}

	public void setAdditionaltext(String additionaltext) {
		this.additionaltext = additionaltext;
	}

	public int getQuestionType() {
		return questionType;
	}

	public void setQuestionType(int questionType) {
		this.questionType = questionType;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public List<AnswerOfKnowQuestion> getAnswerList() {
		return answerList;
	}

	public void setAnswerList(List<AnswerOfKnowQuestion> answerList) {
		this.answerList = answerList;
	}

	public int getCollectId() {
		return collectId;
	}

	public void setCollectId(int collectId) {
		this.collectId = collectId;
	}

	public void setNotPraise(boolean notPraise) {
		this.notPraise = notPraise;
	}

	public boolean isNotCollect() {
		return notCollect;
	}

	public void setNotCollect(boolean notCollect) {
		this.notCollect = notCollect;
	}

	public boolean isNotShare() {
		return notShare;
	}

	public void setNotShare(boolean notShare) {
		this.notShare = notShare;
	}

}
