package com.soltavex.huiju.modules.askanswer.bean;

import java.io.Serializable;

/**
 * Request for one page of the answers under the question OrigArticleID.
 */
public class AnswerRequestBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The question whose answers are wanted.
	 */
	private String OrigArticleID;//问题ID
	private String sid;
	/**
	 * begin is the offset of the first answer and limit is the page size.
	 */
	private int begin;
	private int limit;

	public void setOrigArticleID(String origArticleID) {
		OrigArticleID = origArticleID;
	}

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
