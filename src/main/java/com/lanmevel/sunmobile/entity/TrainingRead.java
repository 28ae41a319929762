/*
 * A read-only wrapper around a list of reading items; the list stays null when the payload does
 * not carry it.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 案例的扩展阅读（Gson）
 */
public class TrainingRead implements Serializable {

	private List<TrainingReadList> resourceList;

	public List<TrainingReadList> getResourceList() {
		return resourceList;
	}
}
