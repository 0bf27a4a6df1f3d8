/*
 * Holds the result of an approve request: a status code and a failure message.
 */
package com.soltavex.huiju.modules.colleaguecircle.bean;

import java.io.Serializable;

public class ApprovalCircleBean implements Serializable{
	private int code;
	
	
    private String failinfo;//失败时提供信息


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
