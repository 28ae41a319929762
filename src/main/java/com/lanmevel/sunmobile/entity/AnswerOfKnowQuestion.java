/*
 * Serializable holder for one answer to a question: its text, author, images, likes, and whether
 * it was accepted. It does no checking of its own.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 问答的一条回答。correctInd 为 1 表示被采纳为最佳答案；createdata 来自 JSON 的 createdate。
 */
public class AnswerOfKnowQuestion implements Serializable {

	private int id;
	private String text;
	private int correctInd;
	private String createdata;
	private int questionType;
	private int userId;
	private String userName;
	private String img;
	/**
	 * Starts as an empty list, so getZanDataList returns null only if setZanDataList was given
	 * null.
	 */
	private List<Zan> zanDataList = new ArrayList<Zan>();
	/**
	 * Unlike zanDataList, this stays null until it is set, so callers must check it before
	 * iterating.
	 */
	private List<String> imgList;
	/**
	 * Held separately from zanDataList; nothing here keeps it equal to that list's size.
	 */
	private int zanTotal;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Returns the raw int flag despite the "is" prefix; compare it with 1 rather than treating it
	 * as a boolean.
	 */
	public int isCorrectInd() {
		return correctInd;
	}

	public void setCorrectInd(int correctInd) {
		this.correctInd = correctInd;
	}

	public String getCreatedata() {
		return createdata;
	}

	public void setCreatedata(String createdata) {
		this.createdata = createdata;
	}

	public int getQuestionType() {
		return questionType;
	}

	public void setQuestionType(int questionType) {
		this.questionType = questionType;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public List<Zan> getZanDataList() {
		return zanDataList;
	}

	public void setZanDataList(List<Zan> zanDataList) {
		this.zanDataList = zanDataList;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public int getZanTotal() {
		return zanTotal;
	}

	public void setZanTotal(int zanTotal) {
		this.zanTotal = zanTotal;
	}

}
