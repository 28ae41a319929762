/*
 * Stand-in for the andbase framework's image downloader: only the members this app calls. Own
 * code: loads the URL on a background thread, scales it as set, keeps it in AbImageCache and shows
 * it on the UI thread.
 */
package com.ab.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片显示：先显示加载图，后台下载，按类型处理后显示。
 * 类型1：缩放到宽高以内（保持比例）；类型2：按宽高居中裁剪；其他：原图。
 * ImageView以地址为tag，列表复用时只显示最后一次要求的图片。
 */
public class AbImageDownloader {
	private static final int SCALEIMG = 1;
	private static final int CUTIMG = 2;
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());
	private final Context context;
	private int loadingImage;
	private int type;
	private int width;
	private int height;

	public AbImageDownloader(Context context) {
		this.context = context;
	}

	/** 加载中显示的图片 */
	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	/** 1缩放，2裁剪 */
	public void setType(int type) {
		this.type = type;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void display(final ImageView imageView, final String url) {
		final String key = url + "#" + type + "_" + width + "_" + height;
		imageView.setTag(url);
		Bitmap cached = AbImageCache.getBitmapFromCache(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (loadingImage != 0) {
			imageView.setImageDrawable(context.getResources().getDrawable(loadingImage));
		}
		final int t = type;
		final int w = width;
		final int h = height;
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url, t, w, h);
				if (bitmap == null) {
					return;
				}
				AbImageCache.addBitmapToCache(key, bitmap);
				HANDLER.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap load(String url, int type, int w, int h) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			byte[] data = out.toByteArray();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			opts.inSampleSize = 1;
			if ((type == SCALEIMG || type == CUTIMG) && w > 0 && h > 0) {
				while (opts.outWidth / (opts.inSampleSize * 2) >= w && opts.outHeight / (opts.inSampleSize * 2) >= h) {
					opts.inSampleSize *= 2;
				}
			}
			opts.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			if (bitmap == null || w <= 0 || h <= 0) {
				return bitmap;
			}
			int bw = bitmap.getWidth();
			int bh = bitmap.getHeight();
			if (type == SCALEIMG) {
				float scale = Math.min((float) w / bw, (float) h / bh);
				return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bw * scale)),
						Math.max(1, (int) (bh * scale)), true);
			}
			if (type == CUTIMG) {
				float scale = Math.max((float) w / bw, (float) h / bh);
				int cw = Math.min(bw, Math.round(w / scale));
				int ch = Math.min(bh, Math.round(h / scale));
				Bitmap cut = Bitmap.createBitmap(bitmap, (bw - cw) / 2, (bh - ch) / 2, cw, ch);
				return Bitmap.createScaledBitmap(cut, w, h, true);
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
