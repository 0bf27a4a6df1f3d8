/*
 * Result of a favor trigger call, holding an int code and failinfo text, each read and written
 * through accessors.
 */
package com.soltavex.huiju.bean;

import java.io.Serializable;

public class MyFavorTriggerBean implements Serializable{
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
