/*
 * Stand-in for the andbase framework's image cache: only the members this app calls, plus the
 * get/put that AbImageDownloader uses. Own code: a process-wide memory cache of decoded bitmaps.
 */
package com.ab.bitmap;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存（按key，最多占最大内存的1/8）
 */
public class AbImageCache {
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	static Bitmap getBitmapFromCache(String key) {
		return CACHE.get(key);
	}

	static void addBitmapToCache(String key, Bitmap bitmap) {
		CACHE.put(key, bitmap);
	}

	/**
	 * 清空内存缓存
	 */
	public static void removeAllBitmapFromCache() {
		CACHE.evictAll();
	}
}
