/*
 * Wraps the subscription categories in one list that is null until set, so callers check it before
 * iterating.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 订阅中心接口的返回（Gson 填充）。
 */
public class MyCenter implements Serializable {

	private List<MyCenterList> list;

	public List<MyCenterList> getList() {
		return list;
	}

	public void setList(List<MyCenterList> list) {
		this.list = list;
	}

}
