/*
 * Creates and empties the app's cache folders on external storage. Every clearing method goes
 * through deleteChildren, which empties a folder but keeps it, and RecursionDeleteFile, which
 * walks down the tree and removes every entry.
 */
package com.lanmevel.sunmobile.util;

import android.os.Environment;

import java.io.File;

/**
 * 文件缓存工具类。缓存放在外部存储的download目录下：
 * 图片缓存 download/cache_images，文件（视频）缓存 download/cache_files；
 * 应用自己的文件放在GameURL.ALBUM_PATH（sunMobile）下。
 */
public class AbFileUtil {
	/**
	 * Computed once, when the class loads.
	 */
	private static final String DOWNLOAD_ROOT = Environment.getExternalStorageDirectory()
			+ File.separator + "download" + File.separator;
	private static final String IMAGE_DIR = DOWNLOAD_ROOT + "cache_images" + File.separator;
	private static final String FILE_DIR = DOWNLOAD_ROOT + "cache_files" + File.separator;

	/**
	 * 建好缓存目录
	 */
	public AbFileUtil() {
		new File(IMAGE_DIR).mkdirs();
		new File(FILE_DIR).mkdirs();
	}

	/**
	 * 清空文件（视频）缓存目录
	 */
	public static void removeAllFileCache() {
		deleteChildren(new File(FILE_DIR));
	}

	/**
	 * 清空图片缓存目录
	 */
	public static void removeAll() {
		deleteChildren(new File(IMAGE_DIR));
	}

	/**
	 * 清空应用自己的目录（GameURL.ALBUM_PATH）：当前项目记录、拍的图片、文本缓存等
	 */
	public static void removeAllDanDu() {
		deleteChildren(new File(GameURL.ALBUM_PATH));
	}

	/**
	 * 删除文件；是目录时连同其中所有内容一起删除
	 */
	public static void RecursionDeleteFile(File file) {
		if (file.isDirectory()) {
			deleteChildren(file);
		}
		// Children are removed first because File.delete fails on a directory that still has
		// entries.
		file.delete();
	}

	private static void deleteChildren(File dir) {
		File[] children = dir.listFiles();
		// listFiles returns null for a missing folder or a plain file, which leaves nothing to do.
		if (children != null) {
			for (File child : children) {
				RecursionDeleteFile(child);
			}
		}
	}
}
