/*
 * Holds the server's reply to a signup request, filled by Gson from JSON: a result code, where 0
 * means success, and failure text.
 */
package com.soltavex.huiju.modules.signup.bean;

import java.io.Serializable;

/**
 * 报名的返回信息bean对象
 */

public class SignupBean implements Serializable {
	private static final long serialVersionUID = 1L;

	// 错误码，0 正确
	private int code;
	// 失败信息
	private String failinfo;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getFailinfo() {
		return failinfo;
	}

	public void setFailinfo(String failinfo) {
		this.failinfo = failinfo;
	}
}
