package com.soltavex.huiju.bean;

import java.io.Serializable;

/**
 * Heartbeat reply: code 0 means the session is still alive.
 */
public class HeartBeatBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private int code;
	/**
	 * No getter; only code is exposed to callers.
	 */
	private String failinfo;//失败时提供信息

	public int getCode() {
		return code;
	}
}
