package com.soltavex.huiju.bean.base;

import java.io.Serializable;

/**
 * Common part of a detail reply: the item's location, kept as the text the server sends.
 */
public class DetailResultBase<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as text, so parse it before using it as a number. May be null when the server sends
	 * none.
	 */
	private String lat;//纬度
	private String lon;//经度

	public String getLat() {
		return lat;
	}
	public String getLon() {
		return lon;
	}
}
