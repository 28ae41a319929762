/*
 * Holds one poster as a serializable bean. id and name can only be set, while url and img can be
 * read back, and every accessor only stores or returns its field.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 首页轮播海报
 */
public class PosterList implements Serializable {

	private int id;
	private String name;
	private String url;
	private String img;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
