/*
 * Holds a group summary whose values are fixed at construction; there are no setters, so a changed
 * group means building a new instance.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 我的小组：名称、图片、类型、公开程度和成员数。
 */
public class Group implements Serializable {

	private int id;
	private String title;
	private String img;
	private String type;
	private String openingdegree;
	private int personTotal;

	/**
	 * Arguments are assigned in the order id, title, img, type, openingdegree, personTotal;
	 * swapping two String arguments still compiles but mixes up the fields.
	 */
	public Group(int id, String title, String img, String type,
			String openingdegree, int personTotal) {
		this.id = id;
		this.title = title;
		this.img = img;
		this.type = type;
		this.openingdegree = openingdegree;
		this.personTotal = personTotal;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getType() {
		return type;
	}

	public String getOpeningdegree() {
		return openingdegree;
	}

	public int getPersonTotal() {
		return personTotal;
	}

}
