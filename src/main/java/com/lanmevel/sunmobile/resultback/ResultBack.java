/*
 * Single-method callback; the sender puts its result into an android.os.Message for the receiver.
 */
package com.lanmevel.sunmobile.resultback;

import android.os.Message;

/**
 * 适配器把行内操作（点赞、收藏等）的结果用Message交回给界面
 */
public interface ResultBack {
	void resultBack(Message msg);
}
