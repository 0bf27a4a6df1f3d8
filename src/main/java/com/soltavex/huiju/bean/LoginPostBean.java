/*
 * Login request payload holding a phone number, an encrypted value, a GPSBean position and the
 * session id sid, each with a getter and setter, and serialVersionUID fixed at 1.
 */
package com.soltavex.huiju.bean;

import java.io.Serializable;

public class LoginPostBean implements Serializable{
	private static final long serialVersionUID = 1L;
    private String phone;
    private String encrypted;
    private GPSBean gps;
    private String sid;

    public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getEncrypted() {
		return encrypted;
	}
	public void setEncrypted(String encrypted) {
		this.encrypted = encrypted;
	}
	public GPSBean getGps() {
		return gps;
	}
	public void setGps(GPSBean gps) {
		this.gps = gps;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
}
