/*
 * Stores strings with an expiry under the app cache directory. get hands out one shared instance
 * per directory, and the synchronized methods of that instance take turns on the same files. put
 * writes the deadline and the text; getAsString reads them back and drops the file once the
 * deadline has passed.
 */
package com.lanmevel.sunmobile.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 文本缓存：每个key一个文件，放在应用缓存目录的ACache下。
 * 文件第一行是过期时间（毫秒），之后是内容。
 */
public class ACache {
	/**
	 * Keyed by absolute directory path, so every caller with the same Context cache dir shares one
	 * instance and its lock.
	 */
	private static final Map<String, ACache> INSTANCES = new HashMap<String, ACache>();
	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	public static synchronized ACache get(Context ctx) {
		File dir = new File(ctx.getCacheDir(), "ACache");
		ACache cache = INSTANCES.get(dir.getAbsolutePath());
		if (cache == null) {
			cache = new ACache(dir);
			INSTANCES.put(dir.getAbsolutePath(), cache);
		}
		return cache;
	}

	/**
	 * 保存文本，saveTime秒后过期
	 */
	public synchronized void put(String key, String value, int saveTime) {
		if (value == null) {
			remove(key);
			return;
		}
		cacheDir.mkdirs();
		// Seconds are widened to long before multiplying, because 3000000 s times 1000 would
		// overflow an int; saveTime 60 at time T gives a deadline of T + 60000.
		long deadline = System.currentTimeMillis() + saveTime * 1000L;
		OutputStream out = null;
		try {
			out = new FileOutputStream(newFile(key));
			out.write((deadline + "\n" + value).getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * 读取文本；没有或已过期时返回null（过期的同时删除）
	 */
	public synchronized String getAsString(String key) {
		File file = newFile(key);
		if (!file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			int n;
			// Reads until the buffer is full or read reports no more data; off counts the bytes
			// that actually arrived.
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
				off += n;
			}
			String text = new String(data, 0, off, "UTF-8");
			int nl = text.indexOf('\n');
			// A file with no header line is handled like an expired one; the stream is closed and
			// set to null before the delete, so the finally block does not close it a second time.
			if (nl < 0 || Long.parseLong(text.substring(0, nl)) < System.currentTimeMillis()) {
				close(in);
				in = null;
				file.delete();
				return null;
			}
			return text.substring(nl + 1);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	public synchronized boolean remove(String key) {
		return newFile(key).delete();
	}

	private File newFile(String key) {
		// key为MD5串，可直接作文件名
		return new File(cacheDir, key);
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
