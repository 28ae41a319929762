/*
 * Holds one reading item with getters only. type is a free String, so matching it against the
 * listed kinds with equals is case-sensitive.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 扩展阅读的一项（Gson）
 * type: VIDEO, ARTICLE, SCORM, SMCX
 */
public class TrainingReadList implements Serializable {

	private String type;
	private String name;
	private String filepath;
	private String contents;

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getFilepath() {
		return filepath;
	}

	public String getContents() {
		return contents;
	}
}
