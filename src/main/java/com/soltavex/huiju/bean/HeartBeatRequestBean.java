package com.soltavex.huiju.bean;

import java.io.Serializable;

/**
 * Heartbeat request carrying the session id.
 */
public class HeartBeatRequestBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * The same session id the other request beans carry as sid.
	 */
	private String sid;

	public void setSid(String sid) {
		this.sid = sid;
	}
}
