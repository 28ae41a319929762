/*
 * Sums file lengths recursively, so a directory's size covers every nested file.
 */
package com.lanmevel.sunmobile.util;

import java.io.File;

/**
 * 文件大小工具类
 */
public class FileSizeUtil {

	/**
	 * 文件或文件夹（含子目录）的字节数；不存在时为0
	 */
	public static double getAutoFileOrFilesSize(String filePath) {
		// The long total is widened to double; a missing path is neither a directory nor a file,
		// and File.length() then gives 0.
		return getSize(new File(filePath));
	}

	private static long getSize(File file) {
		if (file.isDirectory()) {
			long size = 0;
			File[] children = file.listFiles();
			// listFiles returns null for a directory it cannot read, which then adds nothing.
			if (children != null) {
				for (File child : children) {
					size += getSize(child);
				}
			}
			return size;
		}
		return file.length();
	}
}
