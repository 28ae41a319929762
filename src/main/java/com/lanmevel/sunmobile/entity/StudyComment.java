/*
 * Every field has a getter and no setter, so values arrive only through deserialization or
 * reflection.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 课程/作品的一条评论及其回复
 */
public class StudyComment implements Serializable {

	private User user;
	private String content;
	private String createDate;
	private int praisecount;// 点赞数
	/**
	 * An int rather than a boolean; any value other than 1, including the default 0, means not
	 * liked.
	 */
	private int alreadyZan;// 1 已赞
	/**
	 * Each reply is a UserReview with its own User. The list stays null when no replies were
	 * supplied.
	 */
	private List<UserReview> replyList;

	public User getUser() {
		return user;
	}

	public String getContent() {
		return content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public int getPraisecount() {
		return praisecount;
	}

	public int getAlreadyZan() {
		return alreadyZan;
	}

	public List<UserReview> getReplyList() {
		return replyList;
	}
}
