/*
 * Holds a long rand_verify value and the session id sid, which ActivityTaskController reads
 * through GlobalContext.getLoginRandomBean().
 */
package com.soltavex.huiju.bean;

import java.io.Serializable;

public class LoginRandomBean implements Serializable{
    private long rand_verify;
    private String sid;
	
    public long getRand_verify() {
		return rand_verify;
	}
	public void setRand_verify(long rand_verify) {
		this.rand_verify = rand_verify;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
   
}
