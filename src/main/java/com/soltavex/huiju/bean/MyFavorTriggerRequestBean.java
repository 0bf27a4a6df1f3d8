/*
 * Carries a request to set or clear a favourite. Like the approval request, it has setters only,
 * so its values leave the object only through serialization.
 */
package com.soltavex.huiju.bean;

import java.io.Serializable;

/**
 * Request setting (isfavorite 1) or clearing (0) the user's favourite on an item.
 */
public class MyFavorTriggerRequestBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String sid;
	private int catalog;
	private String type;
	private String id;//信息id
	/**
	 * Stays 0 unless set, which per the class comment clears the favourite.
	 */
	private int isfavorite;

	public void setSid(String sid) {
		this.sid = sid;
	}
	public void setCatalog(int catalog) {
		this.catalog = catalog;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsfavorite(int isfavorite) {
		this.isfavorite = isfavorite;
	}
}
