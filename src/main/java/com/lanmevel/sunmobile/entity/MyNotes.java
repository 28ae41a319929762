/*
 * Holds one note as a serializable bean. Every accessor only stores or returns its own field, so
 * no value is checked, derived or kept in step with another. The counters and the already-flags
 * are written independently. A caller that flips alreadyZan or alreadyCollect and wants zanTotal
 * or collectTotal to match has to set both.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 一条笔记；targetId 来自 JSON 的 targetid，alreadyX 表示当前用户是否已收藏/分享/赞。
 */
public class MyNotes implements Serializable {

	/**
	 * As an int, id reads 0 when the payload omits it, so 0 cannot be told apart from a missing
	 * id.
	 */
	private int id;
	private String content;
	private String title;
	/**
	 * targettype and type are two separate strings with no relation shown here; both stay null
	 * until set.
	 */
	private String targettype;
	private String type;
	private String createdate;
	/**
	 * The totals are plain ints that default to 0; nothing here increments or bounds them.
	 */
	private int zanTotal;
	private int targetId;
	private int collectTotal;
	private int commentTotal;
	/**
	 * collectId is held apart from id and targetId; all three are independent ints defaulting to
	 * 0.
	 */
	private int collectId;
	private String creatorName;
	/**
	 * The booleans default to false, so an unset flag reads as not yet done rather than unknown.
	 */
	private boolean alreadyCollect;
	private boolean alreadyShare;
	private boolean alreadyZan;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTargettype() {
		return targettype;
	}

	public void setTargettype(String targettype) {
		this.targettype = targettype;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public int getZanTotal() {
		return zanTotal;
	}

	public void setZanTotal(int zanTotal) {
		this.zanTotal = zanTotal;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public int getCollectTotal() {
		return collectTotal;
	}

	public void setCollectTotal(int collectTotal) {
		this.collectTotal = collectTotal;
	}

	public int getCommentTotal() {
		return commentTotal;
	}

	public void setCommentTotal(int commentTotal) {
		this.commentTotal = commentTotal;
	}

	public int getCollectId() {
		return collectId;
	}

	public void setCollectId(int collectId) {
		this.collectId = collectId;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public boolean getAlreadyCollect() {
		return alreadyCollect;
	}

	public void setAlreadyCollect(boolean alreadyCollect) {
		this.alreadyCollect = alreadyCollect;
	}

	public boolean getAlreadyShare() {
		return alreadyShare;
	}

	public void setAlreadyShare(boolean alreadyShare) {
		this.alreadyShare = alreadyShare;
	}

	public boolean getAlreadyZan() {
		return alreadyZan;
	}

	public void setAlreadyZan(boolean alreadyZan) {
		this.alreadyZan = alreadyZan;
	}

}
