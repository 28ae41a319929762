/*
 * Describes one download task as a serializable bean whose every field has a getter and setter,
 * with all values but id held as text. The counts, progress and completion flag are Strings,
 * unlike the int counters in the course bean. Moving values between the two therefore needs
 * conversion in both directions.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 一个下载任务，字段与数据库 downloadmessage 表的列相同。
 */
public class DownloadEntity implements Serializable {

	private int id;
	private String url;
	private String title;
	private String studytype;
	private String resource;
	private String icon;
	/**
	 * Text, so a count such as "12" must be parsed before it is compared or added to; it is null
	 * on a fresh object.
	 */
	private String zanTotal;
	private String commentTotal;
	/**
	 * Progress is text as in the course bean, so the same parsing and null checks apply before
	 * using it as a number.
	 */
	private String dmin;
	private String iswancheng;
	private String accomplish;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStudytype() {
		return studytype;
	}

	public void setStudytype(String studytype) {
		this.studytype = studytype;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getZanTotal() {
		return zanTotal;
	}

	public void setZanTotal(String zanTotal) {
		this.zanTotal = zanTotal;
	}

	public String getCommentTotal() {
		return commentTotal;
	}

	public void setCommentTotal(String commentTotal) {
		this.commentTotal = commentTotal;
	}

	public String getDmin() {
		return dmin;
	}

	public void setDmin(String dmin) {
		this.dmin = dmin;
	}

	public String getIswancheng() {
		return iswancheng;
	}

	public void setIswancheng(String iswancheng) {
		this.iswancheng = iswancheng;
	}

	public String getAccomplish() {
		return accomplish;
	}

	public void setAccomplish(String accomplish) {
		this.accomplish = accomplish;
	}

}
