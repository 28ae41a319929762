/*
 * Holds one reply with getters only: its User, its text and its date, kept as an unparsed String.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 评论的一条回复
 */
public class UserReview implements Serializable {

	private User user;
	private String content;
	private String createDate;

	public User getUser() {
		return user;
	}

	public String getContent() {
		return content;
	}

	public String getCreateDate() {
		return createDate;
	}
}
