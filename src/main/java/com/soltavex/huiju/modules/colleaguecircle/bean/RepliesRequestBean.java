package com.soltavex.huiju.modules.colleaguecircle.bean;

import java.io.Serializable;

/**
 * Request for one page of the replies under the original article OrigArticleID.
 */
public class RepliesRequestBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String OrigArticleID;//原创文章ID
	private String sid;
	/**
	 * begin is the offset of the first reply and limit is the page size.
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
