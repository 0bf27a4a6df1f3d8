/*
 * Request body asking for the types of one catalog, sent along with the session id.
 */
package com.soltavex.huiju.bean;

import java.io.Serializable;

/**
 * Request for the types of a catalog.
 */
public class InfoTypeRequestBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String sid;
	private String catalog;

	public void setSid(String sid) {
		this.sid = sid;
	}
	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}
}
