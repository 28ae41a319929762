/*
 * Stand-in for the com.tencent.stat analytics service: only the members this app calls. Nothing
 * is reported anywhere; the calls are accepted and dropped.
 */
package com.tencent.stat;

import android.content.Context;

/**
 * 统计服务（不上报）
 */
public class StatService {

	/** 自定义事件 */
	public static void trackCustomEvent(Context ctx, String eventId, String... args) {
	}
}
