/*
 * Holds the fields of a password-change request: an encrypted value, the session id sid and the
 * new password, each read and written through plain getters and setters.
 */
package com.soltavex.huiju.bean;

import java.io.Serializable;

public class ChangePasswordBean implements Serializable{
    private String encrypted;
    private String sid;
    private String newpass;
    
	public String getEncrypted() {
		return encrypted;
	}
	public void setEncrypted(String encrypted) {
		this.encrypted = encrypted;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getNewpass() {
		return newpass;
	}
	public void setNewpass(String newpass) {
		this.newpass = newpass;
	}
   
}
