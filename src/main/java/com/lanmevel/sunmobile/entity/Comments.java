/*
 * Models one comment as a serializable bean whose author is a nested User created with the object,
 * so getUser is non-null on a fresh instance.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 一条评论或回复：tagetId/tagetType 是被评论对象（JSON 的 targetId/targetType），
 * parentId 与 beReplyUserName 是被回复的评论和用户。
 */
public class Comments implements Serializable {

	private int id;
	private String content;
	/**
	 * Both ints default to 0 when never set, so 0 is what a caller reads for a comment whose
	 * parent was not filled in.
	 */
	private int parentId;
	private String beReplyUserName;
	private int tagetId;
	private String createDate;
	/**
	 * tagetType and beReplyUserID have setters only, so once set they cannot be read back through
	 * this class.
	 */
	private String tagetType;
	private int beReplyUserID;
	private User user = new User();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getBeReplyUserName() {
		return beReplyUserName;
	}

	public void setBeReplyUserName(String beReplyUserName) {
		this.beReplyUserName = beReplyUserName;
	}

	public int getTagetId() {
		return tagetId;
	}

	public void setTagetId(int tagetId) {
		this.tagetId = tagetId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setTagetType(String tagetType) {
		this.tagetType = tagetType;
	}

	public void setBeReplyUserID(int beReplyUserID) {
		this.beReplyUserID = beReplyUserID;
	}

	public User getUser() {
		return user;
	}

}
