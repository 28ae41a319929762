/*
 * Holds one short name that has no setter, so its value arrives only through reflective
 * population.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 订阅中心分类下的子分类（由Gson从MyCenter的subList填充）
 */
public class MySubList implements Serializable {

	private String nameShort;

	public String getNameShort() {
		return nameShort;
	}
}
