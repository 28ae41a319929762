/*
 * Turns a download URL into its local file name; a URL without any slash is returned whole, minus
 * its query.
 */
package com.cyrerio.util.download;

/**
 * 下载用到的字符串工具
 */
public class LXH_StringUtils {

	/**
	 * 地址的最后一段（去掉?后的参数），例如 http://a/b/c.mp4?x=1 得到 c.mp4
	 */
	public static String getFileNameFromUrl(String url) {
		String path = url;
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
