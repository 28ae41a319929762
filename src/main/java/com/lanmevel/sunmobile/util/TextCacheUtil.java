package com.lanmevel.sunmobile.util;

import android.content.Context;

import com.lanmevel.sunmobile.download.FileDownloader;

import java.io.File;

/**
 * 文件缓存工具类
 */
public class TextCacheUtil {
	private static String downPathRootDir = FileDownloader.mWorkDir + "cache_text" + File.separator;

	/**
	 * 保存缓存
	 * @param context
	 * @param url 地址
	 * @param html 文本
	 */
	public static void saveCache(Context context,String url,String html){
		try {
			// The key is the first "~" field of the saved user plus the url, MD5-hashed, so
			// different users get separate entries. 864000 seconds is 10 days.
			String key = GameURL.UserLog(context)[0] + url;
			key = AbMd5.MD5(key);//缓存一个文件
			GameURL.mCache.put(key, html, 864000);//保存10天
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取一个URL的缓存
	 * @param context 上下文对象
	 * @param url 地址名字
	 * @return 
	 */
	public static String readCache(Context context,String url) {
		String html = null;
		try {
			String key = GameURL.UserLog(context)[0] + url;//给存储名字起一个唯一对应关系
			key = AbMd5.MD5(key);
			html = GameURL.mCache.getAsString(key);//获取一个缓存
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A missing or empty value removes the entry. This runs outside the try, so an exception
		// here propagates to the caller.
		if(html == null || "".equals(html)){
			GameURL.mCache.remove(AbMd5.MD5(GameURL.UserLog(context)[0] + url));
		}
		
		return html;
	}
}
