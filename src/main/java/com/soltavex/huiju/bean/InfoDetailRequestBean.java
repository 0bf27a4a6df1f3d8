package com.soltavex.huiju.bean;

import java.io.Serializable;

/**
 * Request for the detail of one item of a catalog.
 */
public class InfoDetailRequestBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String sid;
	private String catalog;
	/**
	 * catalog and id together name the item, as in the comment requests.
	 */
	private String id;

	public void setSid(String sid) {
		this.sid = sid;
	}
	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}
	public void setId(String id) {
		this.id = id;
	}
}
