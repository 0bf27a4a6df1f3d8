package com.soltavex.huiju.modules.signup.bean;

import java.io.Serializable;

/**
 * Request to sign up for the item id (IsSignup 1) or to cancel the sign-up (IsSignup 0).
 */
public class SignupRequestBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String sid;
	private int IsSignup;//1 报名, 0 取消报名

	public void setId(String id) {
		this.id = id;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	/**
	 * Any int is accepted; values other than 1 and 0 pass through unchecked.
	 */
	public void setIsSignup(int isSignup) {
		IsSignup = isSignup;
	}
}
