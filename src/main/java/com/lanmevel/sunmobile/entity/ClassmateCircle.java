/*
 * Holds one circle post as a plain serializable bean. Scalar fields carry counts, timestamps and
 * flags, while the author, likes, comments and image lists are nested objects created eagerly.
 * Callers read and grow the nested lists through the getters. The getters hand out the live
 * instances rather than copies, so a change made through one holder is seen by every other holder
 * of the same post.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 同学圈的一条动态（dynamicData）。type 为 D 是原创动态（thumbnail、images），
 * C/K/N/Q 是分享的课程、知识、资讯、问题（shareResourceData）。isNotPraise 为 1 表示已赞。
 */
public class ClassmateCircle implements Serializable {

	private int id;
	private String scope;
	private int commentTotal;
	private String createdate;
	private int targetId;
	private String type;
	/**
	 * Kept apart from zanList, and nothing here updates it when likes are added to the list, so a
	 * caller changing one must change the other.
	 */
	private int zanTotal;
	private String content;
	private int isNotPraise;
	/**
	 * Created up front so getUser and the list getters give a usable object on a new instance;
	 * these have no setter, so they are filled by adding to what the getters return.
	 */
	private User user = new User();
	private List<Zan> zanList = new ArrayList<Zan>();
	private List<Comments> commentList = new ArrayList<Comments>();
	private List<String> thumbnail = new ArrayList<String>();
	private List<String> images = new ArrayList<String>();
	private ShareResourceData shareResourceData = new ShareResourceData();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public int getCommentTotal() {
		return commentTotal;
	}

	public void setCommentTotal(int commentTotal) {
		this.commentTotal = commentTotal;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getZanTotal() {
		return zanTotal;
	}

	public void setZanTotal(int zanTotal) {
		this.zanTotal = zanTotal;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getIsNotPraise() {
		return isNotPraise;
	}

	public void setIsNotPraise(int isNotPraise) {
		this.isNotPraise = isNotPraise;
	}

	public User getUser() {
		return user;
	}

	public List<Zan> getZanList() {
		return zanList;
	}

	public List<Comments> getCommentList() {
		return commentList;
	}

	public List<String> getThumbnail() {
		return thumbnail;
	}

	public List<String> getImages() {
		return images;
	}

	public ShareResourceData getShareResourceData() {
		return shareResourceData;
	}

	public void setShareResourceData(ShareResourceData shareResourceData) {
		this.shareResourceData = shareResourceData;
	}

}
