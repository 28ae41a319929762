/*
 * Sends text fields and files to a server as one multipart/form-data POST and returns the response
 * body as a string. Each text field is written as its own part, then each FormFile is streamed
 * from disk in 8 KB chunks, and a closing boundary ends the body. Once the body is sent, the
 * status is checked and the body is read from the error or normal stream. A JSON reply with a
 * negative code becomes an IOException. A static default URL is used whenever the caller passes
 * null.
 */
package com.lanmevel.sunmobile.community;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * multipart/form-data 上传：文本参数加文件，POST到服务器
 */
public class HttpFilePost {
	/**
	 * Must match the boundary in the Content-Type header; each part starts with "--" plus this
	 * value, and the body ends with "--" plus it plus "--".
	 */
	private static final String BOUNDARY = "----LanmevelFormBoundary7MA4YWxkTrZu0gW";
	/**
	 * Shared by all instances and read only when post is called with a null url.
	 */
	private static String httFileUploadUrl;

	/**
	 * 记下上传地址（post时传入的地址为准）
	 */
	public static void setHttFileUploadUrl(String url) {
		httFileUploadUrl = url;
	}

	/**
	 * 只提交文本参数
	 */
	public String post(String url, Map<String, String> params) throws IOException {
		return post(url, params, new FormFile[0]);
	}

	/**
	 * 提交文本参数和文件，返回服务器的应答；HTTP状态不是2xx或应答的code<0时抛出IOException
	 */
	public String post(String url, Map<String, String> params, FormFile[] files) throws IOException {
		// A null url falls back to the static default set through setHttFileUploadUrl.
		HttpURLConnection conn = (HttpURLConnection) new URL(url != null ? url : httFileUploadUrl)
				.openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(60000);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		// Chunked streaming sends the body as it is written, so neither the files nor the whole
		// body have to be held in memory and no Content-Length is computed first.
		conn.setChunkedStreamingMode(8192);
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		try {
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBuilder sb = new StringBuilder();
					// Each text part is the boundary line, a Content-Disposition naming the field,
					// a text/plain header, a blank line, then the value and CRLF.
					sb.append("--").append(BOUNDARY).append("\r\n");
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"\r\n");
					sb.append("Content-Type: text/plain; charset=UTF-8\r\n\r\n");
					// A null value is sent as an empty field; appending it directly would send the
					// text "null".
					sb.append(entry.getValue() == null ? "" : entry.getValue()).append("\r\n");
					out.write(sb.toString().getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (FormFile formFile : files) {
					// Null entries in the array are skipped, so a sparse array is accepted.
					if (formFile == null) {
						continue;
					}
					StringBuilder sb = new StringBuilder();
					sb.append("--").append(BOUNDARY).append("\r\n");
					sb.append("Content-Disposition: form-data; name=\"").append(formFile.getParameterName())
							.append("\"; filename=\"").append(formFile.getFilname()).append("\"\r\n");
					sb.append("Content-Type: ").append(formFile.getContentType()).append("\r\n\r\n");
					out.write(sb.toString().getBytes("UTF-8"));
					// The file is copied straight into the request, and the finally closes it even
					// if a read or write fails; the exception still propagates.
					InputStream in = new FileInputStream(formFile.getFile());
					try {
						byte[] buffer = new byte[8192];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						in.close();
					}
					// CRLF ends the file data before the next boundary line.
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			// The closing boundary is always written, so a call with no params and no files sends
			// only this line.
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.flush();
			out.close();

			int code = conn.getResponseCode();
			// From 400 up the body comes from getErrorStream, which can return null, hence the
			// null check below.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
				in.close();
			}
			// The body has already been read, but any non-2xx status throws with only the code in
			// the message, e.g. a 500 reply gives "上传失败，HTTP 500", and its body is dropped.
			if (code < 200 || code >= 300) {
				throw new IOException("上传失败，HTTP " + code);
			}
			// Decoded as UTF-8 whatever charset the server declares.
			String answer = body.toString("UTF-8");
			// 服务器的应答是带int code的JSON，code<0表示没有保存
			try {
				JSONObject json = new JSONObject(answer);
				// A missing code counts as 0 and passes; {"code":-1,"codeDesc":"x"} throws
				// IOException("x"), which the JSONException catch does not intercept. A reply that
				// is not a JSON object is swallowed by that catch and returned unchanged.
				if (json.optInt("code", 0) < 0) {
					throw new IOException(json.optString("codeDesc", "上传失败"));
				}
			} catch (JSONException e) {
			}
			return answer;
		} finally {
			// Runs on every path, including the IOExceptions thrown above.
			conn.disconnect();
		}
	}
}
