/*
 * Holds only the session sid, with a getter and setter and no checks.
 */
package com.soltavex.huiju.modules.credit.bean;

import java.io.Serializable;

/**
 * 我的积分请求：只需当前登录的sid
 */
public class MyCreditsRequestBean implements Serializable {

	private String sid;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}
