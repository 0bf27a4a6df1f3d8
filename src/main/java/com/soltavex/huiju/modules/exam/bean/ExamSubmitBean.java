/*
 * Serializable result holder pairing an integer code with a failure text, each reached through a
 * plain getter and setter.
 */
package com.soltavex.huiju.modules.exam.bean;

import java.io.Serializable;

public class ExamSubmitBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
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
