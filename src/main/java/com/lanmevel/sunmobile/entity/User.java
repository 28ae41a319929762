/*
 * Holds a user profile as a serializable bean, referenced by StudyComment and UserReview.
 * Accessors only store and return, except iconPerm, which is exposed by getter alone.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息
 */
public class User implements Serializable {

	private int id;
	private String name;
	private String loginName;
	/**
	 * nickName is separate from name and loginName; nothing here falls back from one to another
	 * when a value is missing.
	 */
	private String nickName;
	private String img;
	private String sex;
	private String phone;
	private String department;
	/**
	 * chain_name and deliver_address keep their underscores, and their accessors follow as
	 * getChain_name and getDeliver_address.
	 */
	private String chain_name;
	private String deliver_address;
	private String backgroundimg;// 同学圈主题背景
	/**
	 * Starts as an empty list for an instance built with new User(), so iterating it there needs
	 * no null check. With no setter, callers change it by adding to the list the getter returns.
	 */
	private List<String> iconPerm = new ArrayList<String>();// 勋章图标路径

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

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getChain_name() {
		return chain_name;
	}

	public void setChain_name(String chain_name) {
		this.chain_name = chain_name;
	}

	public String getDeliver_address() {
		return deliver_address;
	}

	public void setDeliver_address(String deliver_address) {
		this.deliver_address = deliver_address;
	}

	public String getBackgroundimg() {
		return backgroundimg;
	}

	public void setBackgroundimg(String backgroundimg) {
		this.backgroundimg = backgroundimg;
	}

	public List<String> getIconPerm() {
		return iconPerm;
	}
}
