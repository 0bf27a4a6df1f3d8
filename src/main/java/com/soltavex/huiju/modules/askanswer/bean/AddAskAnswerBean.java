package com.soltavex.huiju.modules.askanswer.bean;

import java.io.Serializable;

/**
 * Result of posting a question or an answer, with failinfo set when code reports failure.
 */
public class AddAskAnswerBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	/**
	 * Only meaningful when code is non-zero.
	 */
	private String failinfo;//失败时提供信息

	public int getCode() {
		return code;
	}

	public String getFailinfo() {
		return failinfo;
	}
}
