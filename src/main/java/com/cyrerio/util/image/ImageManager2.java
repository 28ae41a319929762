/*
 * Keeps one application-wide loader and hands each display request to a new AbImageDownloader with
 * the placeholder set.
 */
package com.cyrerio.util.image;

import android.content.Context;
import android.widget.ImageView;

import com.ab.bitmap.AbImageDownloader;

/**
 * 网络图片加载（单例）：先显示占位图，后台下载后在UI线程显示，图片缓存在内存里（交给AbImageDownloader）。
 */
public class ImageManager2 {
	private static ImageManager2 imageManager;
	private final Context context;

	private ImageManager2(Context context) {
		this.context = context;
	}

	public static synchronized ImageManager2 from(Context context) {
		if (imageManager == null) {
			// The application context is kept, so the singleton never holds on to an activity.
			imageManager = new ImageManager2(context.getApplicationContext());
		}
		return imageManager;
	}

	/**
	 * 显示网络图片，加载中或失败时显示defaultResId
	 */
	public void displayImage(ImageView imageView, String url, int defaultResId) {
		AbImageDownloader downloader = new AbImageDownloader(context);
		downloader.setLoadingImage(defaultResId);
		downloader.display(imageView, url);
	}
}
