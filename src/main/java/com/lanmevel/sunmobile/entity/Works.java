/*
 * Holds one activity work as a serializable bean whose accessors only store and return, with no
 * checks or derived values. id and uuid have setters only. listimg is meant for image works, but
 * nothing here ties it to type.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 活动作品
 */
public class Works implements Serializable {

	private int id;
	private int rid;
	/**
	 * username and userimg describe the author; rid and rname are a separate id and name pair,
	 * distinct from id.
	 */
	private String username;
	private String rname;
	private String userimg;
	private String createdate;
	private String filepath;
	/**
	 * The field and its accessors are spelled desription, so mapping by field name needs that
	 * exact spelling.
	 */
	private String desription;
	private String uuid;
	/**
	 * Compared as text, so "image" in lower case would not match IMAGE with equals.
	 */
	private String type;// IMAGE, AUDIO 或 OTHER
	/**
	 * A String flag: any value other than "Y", including null, means not the user's own.
	 * "Y".equals(isMyOpus) stays null-safe.
	 */
	private String isMyOpus;// Y 我的作品
	private int zanTotal;
	private int commentTotal;
	private int snsptag;
	/**
	 * The setter keeps the caller's list rather than a copy, so later changes to it show here.
	 */
	private List<String> listimg;// 图片作品的图片

	public void setId(int id) {
		this.id = id;
	}

	public int getRid() {
		return rid;
	}

	public void setRid(int rid) {
		this.rid = rid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getUserimg() {
		return userimg;
	}

	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getDesription() {
		return desription;
	}

	public void setDesription(String desription) {
		this.desription = desription;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsMyOpus() {
		return isMyOpus;
	}

	public void setIsMyOpus(String isMyOpus) {
		this.isMyOpus = isMyOpus;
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

	public int getSnsptag() {
		return snsptag;
	}

	public void setSnsptag(int snsptag) {
		this.snsptag = snsptag;
	}

	public List<String> getListimg() {
		return listimg;
	}

	public void setListimg(List<String> listimg) {
		this.listimg = listimg;
	}
}
