/*
 * Carries only the error description text, which is read through getCodeDesc and has no setter.
 */
package com.lanmevel.sunmobile.entity;

import java.io.Serializable;

/**
 * 接口返回 code<0 时的错误信息（Gson 填充）。
 */
public class CodeError implements Serializable {

	private String codeDesc;

	public String getCodeDesc() {
		return codeDesc;
	}

}
