/*
 * Holds one case entry as a serializable bean; accessors only store and return. endDate and
 * modifieddate are kept as Strings and are not parsed or compared here. status is free text, so
 * any date ordering or status check must parse or match the values itself.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 案例列表的一项
 */
public class TrainingIndex implements Serializable {

	private int id;
	private String name;
	/**
	 * An image path or address stored as given; it stays null if omitted.
	 */
	private String img;
	private String endDate;
	private String modifieddate;
	private String status;
	private String catalogName;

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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getModifieddate() {
		return modifieddate;
	}

	public void setModifieddate(String modifieddate) {
		this.modifieddate = modifieddate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}
}
