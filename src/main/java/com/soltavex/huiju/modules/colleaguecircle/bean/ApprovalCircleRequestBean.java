/*
 * Carries the request that sets approval on an original article: the article ID, an int approve
 * flag and the session id.
 */
package com.soltavex.huiju.modules.colleaguecircle.bean;

import java.io.Serializable;

public class ApprovalCircleRequestBean implements Serializable{
	
	private String OrigArticleID;//原创文章ID
	/**
	 * This is an int flag rather than a boolean.
	 */
	private int IsApprove;//是否点赞
	private String sid;
	
	public String getOrigArticleID() {
		return OrigArticleID;
	}
	public void setOrigArticleID(String origArticleID) {
		OrigArticleID = origArticleID;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public int getIsApprove() {
		return IsApprove;
	}
	public void setIsApprove(int isApprove) {
		IsApprove = isApprove;
	}
	
	
	
	
	
	
}
