/*
 * Holds one ranking row as a serializable bean whose accessors only store and return values.
 * ranking is its own field and is never computed from totalIntegral here, so the position shown is
 * whatever the filler supplied.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 积分排行的一行：用户、总积分、名次和图标
 */
public class MyRankingList implements Serializable {

	private int id;
	private int totalIntegral;
	/**
	 * Defaults to 0 when never set, which no real position would normally use.
	 */
	private int ranking;
	private String name;
	private String img;
	private List<String> iconPerm;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTotalIntegral() {
		return totalIntegral;
	}

	public void setTotalIntegral(int totalIntegral) {
		this.totalIntegral = totalIntegral;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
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

	public void setIconPerm(List<String> iconPerm) {
		this.iconPerm = iconPerm;
	}
}
