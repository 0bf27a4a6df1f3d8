/*
 * Holds the result of adding a circle post: a status code, the ID of the article that was created,
 * and a failure message when the add does not succeed.
 */
package com.soltavex.huiju.modules.colleaguecircle.bean;

import java.io.Serializable;

public class AddCircleSubjectBean implements Serializable{
	private static final long serialVersionUID = 1L;    
	private int code;
	
	private String ArticleID;
    
    private String failinfo;//失败时提供信息

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getArticleID() {
		return ArticleID;
	}

	public void setArticleID(String articleID) {
		ArticleID = articleID;
	}

	
	public String getFailinfo() {
		return failinfo;
	}

	public void setFailinfo(String failinfo) {
		this.failinfo = failinfo;
	}
    
}
