/*
 * Holds one row of a mixed list as a serializable bean. The type int selects which group of fields
 * matters, and the other group stays null or 0. Accessors only store and return, and nothing
 * checks that type matches the fields actually filled. catalogName, img and description have
 * setters but no getters.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 公开课列表的一行：type为0是课程，type为1是子分类（ids/names/imgs/total）
 */
public class OpenCourseItem implements Serializable {

	/**
	 * An unset type defaults to 0, so a row that omits it is read as a course; any value other
	 * than 0 or 1 is stored without complaint.
	 */
	private int type;
	private int id;
	private String name;
	/**
	 * catalogName is write-only here and has no getter.
	 */
	private String catalogName;
	private String img;
	/**
	 * img and courseImg are separate image strings; only courseImg can be read back through a
	 * getter.
	 */
	private String courseImg;
	private int zanTotal;
	private int commentTotal;
	private String description;
	private String createDate;
	private String completeDate;
	private String rescode;
	/**
	 * complete and completeDate are set independently and never reconciled, so one may be present
	 * without the other.
	 */
	private int complete;
	private int snsptag;
	/**
	 * ids is a single int, and names and imgs hold one string each; nothing here splits them into
	 * lists.
	 */
	private int ids;
	private String names;
	private String imgs;
	/**
	 * total belongs to the sub-category form of the row and is independent of zanTotal and
	 * commentTotal.
	 */
	private int total;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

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

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getCourseImg() {
		return courseImg;
	}

	public void setCourseImg(String courseImg) {
		this.courseImg = courseImg;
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

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCompleteDate() {
		return completeDate;
	}

	public void setCompleteDate(String completeDate) {
		this.completeDate = completeDate;
	}

	public String getRescode() {
		return rescode;
	}

	public void setRescode(String rescode) {
		this.rescode = rescode;
	}

	public int getComplete() {
		return complete;
	}

	public void setComplete(int complete) {
		this.complete = complete;
	}

	public int getSnsptag() {
		return snsptag;
	}

	public void setSnsptag(int snsptag) {
		this.snsptag = snsptag;
	}

	public int getIds() {
		return ids;
	}

	public void setIds(int ids) {
		this.ids = ids;
	}

	public String getNames() {
		return names;
	}

	public void setNames(String names) {
		this.names = names;
	}

	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
