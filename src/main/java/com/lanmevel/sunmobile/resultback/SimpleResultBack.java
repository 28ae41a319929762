/*
 * Single-method callback carrying any object; the receiver checks its runtime type itself.
 */
package com.lanmevel.sunmobile.resultback;

/**
 * 适配器或弹窗把任意结果对象交回给界面，由接收方按类型区分
 */
public interface SimpleResultBack {
	void resultBack(Object obj);
}
