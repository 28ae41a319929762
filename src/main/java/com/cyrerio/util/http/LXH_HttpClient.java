package com.cyrerio.util.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步HTTP客户端：请求在后台线程执行，回调通过主线程Handler送回UI线程
 */
public class LXH_HttpClient {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private int timeout = 10 * 1000;

	/**
	 * 连接和读取的超时（毫秒）
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * 异步GET
	 */
	public void get(final String url, final LXH_HttpResponseHandler handler) {
		post(url, null, handler);
	}

	/**
	 * 异步POST：params是表单正文（a=1&b=2，值已编码）；params为空时按GET发送
	 */
	public void post(final String url, final String params, final LXH_HttpResponseHandler handler) {
		final int time = timeout;
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				handler.onStart();
			}
		});
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String body = null;
				Throwable error = null;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(ascii(url)).openConnection();
					conn.setConnectTimeout(time);
					conn.setReadTimeout(time);
					if (params != null && params.length() > 0) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						conn.getOutputStream().write(params.getBytes("UTF-8"));
					}
					int code = conn.getResponseCode();
					InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
					body = in != null ? read(in, charset(conn.getContentType())) : null;
					if (code < 200 || code >= 300) {
						error = new IOException("HTTP " + code);
					}
				} catch (Throwable e) {
					error = e;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				final String content = body;
				final Throwable failure = error;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						try {
							if (failure == null) {
								handler.onSuccess(content);
							} else {
								LXH_Logger.d(LXH_HttpClient.this, url + " : " + failure);
								handler.onFailure(failure, content);
							}
						} finally {
							handler.onFinish();
						}
					}
				});
			}
		});
	}

	/**
	 * 地址中的非ASCII字符按UTF-8百分号编码后再发送，与Android自带的HTTP客户端一致
	 */
	private static String ascii(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i = url.offsetByCodePoints(i, 1)) {
			String ch = new String(Character.toChars(url.codePointAt(i)));
			sb.append(ch.charAt(0) < 0x80 ? ch : URLEncoder.encode(ch, "UTF-8"));
		}
		return sb.toString();
	}

	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring(8).replace("\"", "");
				}
			}
		}
		return "UTF-8";
	}

	private static String read(InputStream in, String charset) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString(charset);
		} finally {
			in.close();
		}
	}
}
