/*
 * Carries the request for deleting an article: the article ID and the session id.
 */
package com.soltavex.huiju.modules.colleaguecircle.bean;

import java.io.Serializable;

public class DeleteCircleRequestBean implements Serializable{
	
	private String ArticleID;//原创文章ID
	private String sid;
	
	
	
	public String getArticleID() {
		return ArticleID;
	}
	public void setArticleID(String articleID) {
		ArticleID = articleID;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	
	
	
	
	
}
