/*
 * Holds one user in a friend or user list, with profile text, a grouping letter, and lists of
 * icons, ranks, positions and departments. Several fields, such as loginName, nickName, praiseId,
 * posname and position, can be set but not read back through this class.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 好友/用户列表的一项；sortLetters 是按姓名拼音得到的分组字母。
 */
public class MyFriendListEntity implements Serializable {

	private int id;
	private String name;
	private String img;
	private String loginName;
	private String nickName;
	private int praiseId;
	/**
	 * Stored as given; nothing here derives it from name, so it stays null until a caller sets it.
	 */
	private String sortLetters;
	/**
	 * isAttention is a String, so a caller tests it by comparing text rather than as a boolean.
	 */
	private String isAttention;
	private String posname;
	private List<String> iconPerm;
	/**
	 * rank, position and department all use the Rank type and are null until set.
	 */
	private List<Rank> rank;
	private List<Rank> position;
	private List<Rank> department;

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

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPraiseId(int praiseId) {
		this.praiseId = praiseId;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}

	public void setPosname(String posname) {
		this.posname = posname;
	}

	public List<String> getIconPerm() {
		return iconPerm;
	}

	public void setIconPerm(List<String> iconPerm) {
		this.iconPerm = iconPerm;
	}

	public List<Rank> getRank() {
		return rank;
	}

	public void setRank(List<Rank> rank) {
		this.rank = rank;
	}

	public void setPosition(List<Rank> position) {
		this.position = position;
	}

	public List<Rank> getDepartment() {
		return department;
	}

	public void setDepartment(List<Rank> department) {
		this.department = department;
	}

}
