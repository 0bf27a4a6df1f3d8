/*
 * Carries a request for a page of favourites through setters only; nothing here reads the fields,
 * and begin and limit stay 0 unless their setters run.
 */
package com.soltavex.huiju.bean;

import java.io.Serializable;

/**
 * Request for one page of the user's favourites.
 */
public class MyFavorRequestBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String sid;
	private int begin;
	private int limit;

	public void setSid(String sid) {
		this.sid = sid;
	}
	public void setBegin(int begin) {
		this.begin = begin;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
}
