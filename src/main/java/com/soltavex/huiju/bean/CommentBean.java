package com.soltavex.huiju.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One comment on an item and the reply listing them in comments. publishtimeDesc is not sent by the
 * server; the comments screen fills it in from publishtime. Comments are equal when their ids match.
 */
public class CommentBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private int code;
	private String failinfo;//失败时提供信息
	/**
	 * The same class is both the reply (code, failinfo, comments) and each comment in comments.
	 */
	private ArrayList<CommentBean> comments;
	private String id;
	private String authorname;
	private String authorimg;//头像
	private String content;
	private String publishtime;
	private String publishtimeDesc;//发布时间的描述

	public int getCode() {
		return code;
	}
	public ArrayList<CommentBean> getComments() {
		return comments;
	}
	public String getAuthorname() {
		return authorname;
	}
	public String getAuthorimg() {
		return authorimg;
	}
	public String getContent() {
		return content;
	}
	public String getPublishtime() {
		return publishtime;
	}
	public String getPublishtimeDesc() {
		return publishtimeDesc;
	}
	public void setPublishtimeDesc(String publishtimeDesc) {
		this.publishtimeDesc = publishtimeDesc;
	}

	@Override
	public boolean equals(Object o) {
		// Unlike the other beans, a null id falls back to identity, so such a comment still equals
		// itself.
		if (o instanceof CommentBean && id != null) {
			return id.equals(((CommentBean) o).id);
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
