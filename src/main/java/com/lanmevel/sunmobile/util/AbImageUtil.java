/*
 * Shrinks photos for upload in two steps: a power-of-two inSampleSize while decoding, then an
 * exact proportional scale.
 */
package com.lanmevel.sunmobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 图片工具类：把拍照、相册的图片缩到上传用的大小
 */
public class AbImageUtil {
	/** 上传图片的最大宽度 */
	public static int width = 480;
	/** 上传图片的最大高度 */
	public static int height = 800;

	/**
	 * 读文件并缩放到newWidth*newHeight以内（保持比例，不放大）；读不出时返回null
	 */
	public static Bitmap scaleImg(File file, int newWidth, int newHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), opts);
		int sample = 1;
		// Doubles the sample while both halved sizes still reach the target; 3264x2448 toward
		// 480x800 stops at 2 and decodes to about 1632x1224.
		while (opts.outWidth / (sample * 2) >= newWidth && opts.outHeight / (sample * 2) >= newHeight) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		// Returns null when the file cannot be decoded, which the check below passes on to the
		// caller.
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
		if (bitmap == null) {
			return null;
		}
		return scaleImg(bitmap, newWidth, newHeight);
	}

	/**
	 * 缩放到newWidth*newHeight以内（保持比例，不放大）；已经够小时返回原图
	 */
	public static Bitmap scaleImg(Bitmap bitmap, int newWidth, int newHeight) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// The smaller ratio fits both bounds; for 1632x1224 it is 480/1632, giving about 480x360.
		// Math.max keeps each side at least 1 pixel.
		float scale = Math.min((float) newWidth / w, (float) newHeight / h);
		if (scale >= 1f) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w * scale)),
				Math.max(1, (int) (h * scale)), true);
	}

	/**
	 * 回收图片内存
	 */
	public static void releaseBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
