/*
 * One serializable bean is shared by several list kinds, so any instance usually fills only some
 * fields and leaves the rest null or 0. Each accessor only stores or returns its field, and
 * nothing is derived from another field. Because id defaults to 0, an unset id never matches the
 * -1 sentinel; the sentinel has to be set explicitly.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 订阅/发现条目：订阅分类、可订阅分类和分类下的资源共用此类
 * id为-1的条目是列表末尾的“订阅中心”入口
 */
public class MySubscriptionDiscovers implements Serializable {

	/**
	 * An int, so the sentinel test is a plain comparison with -1, and a missing id reads 0.
	 */
	private int id;
	private String name;
	private String nameShort;
	private String img;
	private String description;
	/**
	 * Any value other than 1, including the default 0 for an item that omits it, reads as not
	 * subscribed.
	 */
	private int isSubscribe;// 1 已订阅
	/**
	 * subscribeId is stored apart from id, so one item can carry both its own id and a
	 * subscription record id.
	 */
	private int subscribeId;
	/**
	 * A count that defaults to 0 and is taken as given, not computed from any list.
	 */
	private int resTotal;
	private String createDate;
	private int zanTotal;
	private int commentTotal;
	/**
	 * resId and modId are independent ints; both read 0 when the payload omits them.
	 */
	private int resId;
	private int modId;
	/**
	 * type and rescode are free strings; nothing here limits their values.
	 */
	private String type;
	private String rescode;
	private String publishDate;
	/**
	 * resource, content and url are plain strings with no format check; each stays null if not
	 * supplied.
	 */
	private String resource;
	private String content;
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameShort() {
		return nameShort;
	}

	public void setNameShort(String nameShort) {
		this.nameShort = nameShort;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getIsSubscribe() {
		return isSubscribe;
	}

	public void setIsSubscribe(int isSubscribe) {
		this.isSubscribe = isSubscribe;
	}

	public int getSubscribeId() {
		return subscribeId;
	}

	public void setSubscribeId(int subscribeId) {
		this.subscribeId = subscribeId;
	}

	public int getResTotal() {
		return resTotal;
	}

	public void setResTotal(int resTotal) {
		this.resTotal = resTotal;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getZanTotal() {
		return zanTotal;
	}

	public void setZanTotal(int zanTotal) {
		this.zanTotal = zanTotal;
	}

	public int getCommentTotal() {
		return commentTotal;
	}

	public void setCommentTotal(int commentTotal) {
		this.commentTotal = commentTotal;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public int getModId() {
		return modId;
	}

	public void setModId(int modId) {
		this.modId = modId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRescode() {
		return rescode;
	}

	public void setRescode(String rescode) {
		this.rescode = rescode;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
