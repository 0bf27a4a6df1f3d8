/*
 * Request body for posting a comment: the session id, the item's catalog and type, the item's id
 * and the comment text, all set through setters.
 */
package com.soltavex.huiju.bean;

import java.io.Serializable;

/**
 * Request posting a comment on an item.
 */
public class CommentAddRequestBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String sid;
	private String catalog;
	private String type;
	private String id;//信息id
	private String content;//评论内容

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
	public void setContent(String content) {
		this.content = content;
	}
}
