package com.cyrerio.util.http;

/**
 * LXH_HttpClient的回调，都在UI线程上执行，顺序为：
 * onStart，然后onSuccess或onFailure，最后onFinish
 */
public class LXH_HttpResponseHandler {

	/** 请求开始 */
	public void onStart() {
	}

	/** 请求结束（成功或失败之后） */
	public void onFinish() {
	}

	/** 成功，content为应答正文 */
	public void onSuccess(String content) {
	}

	/** 失败，content为服务器返回的正文（没有时为null） */
	public void onFailure(Throwable error, String content) {
	}
}
