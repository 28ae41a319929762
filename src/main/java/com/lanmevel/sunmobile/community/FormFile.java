/*
 * Holds one file part of a multipart upload, with no setters: the name sent to the server, the
 * local file to stream, the form field name and the content type, all read by HttpFilePost.
 */
package com.lanmevel.sunmobile.community;

import java.io.File;

/**
 * 表单里要上传的一个文件
 */
public class FormFile {
	/** 上传后的文件名 */
	private String filname;
	/** 本地文件 */
	private File file;
	/** 表单字段名 */
	private String parameterName;
	/** 内容类型 */
	private String contentType;

	public FormFile(String filname, File file, String parameterName, String contentType) {
		this.filname = filname;
		this.file = file;
		this.parameterName = parameterName;
		this.contentType = contentType;
	}

	public String getFilname() {
		return filname;
	}

	public File getFile() {
		return file;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getContentType() {
		return contentType;
	}
}
