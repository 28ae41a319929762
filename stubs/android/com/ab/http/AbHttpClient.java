/*
 * Stand-in for the andbase framework's HTTP client: only the members this app calls. The app only
 * creates it (study/WorksUploadAcitivity); its upload goes through community.HttpFilePost.
 */
package com.ab.http;

import android.content.Context;

/**
 * HTTP客户端（应用只创建它）
 */
public class AbHttpClient {
	public AbHttpClient(Context context) {
	}
}
