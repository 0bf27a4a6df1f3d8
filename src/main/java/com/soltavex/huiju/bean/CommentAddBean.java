/*
 * Carries the result of adding a comment, an int code plus failinfo message text, each read and
 * written through accessors.
 */
package com.soltavex.huiju.bean;

import java.io.Serializable;

public class CommentAddBean implements Serializable{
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
