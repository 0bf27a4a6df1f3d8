/*
 * Request body for one page of comments on a single item: the session id, the item's catalog, type
 * and id, and begin and limit to select the page.
 */
package com.soltavex.huiju.bean;

import java.io.Serializable;

/**
 * Request for one page of the comments on an item.
 */
public class CommentRequestBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String sid;
	private String catalog;
	private String type;
	private String id;//信息id
	private int begin;
	private int limit;

	public void setSid(String sid) {
		this.sid = sid;
	}
	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setBegin(int begin) {
		this.begin = begin;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
}
