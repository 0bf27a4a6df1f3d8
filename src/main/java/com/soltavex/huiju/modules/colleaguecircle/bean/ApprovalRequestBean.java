package com.soltavex.huiju.modules.colleaguecircle.bean;

import java.io.Serializable;

/**
 * Request for the users who approved the original article OrigArticleID.
 */
public class ApprovalRequestBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The original article whose approvers are wanted.
	 */
	private String OrigArticleID;//原创文章ID
	private String sid;

	public void setOrigArticleID(String origArticleID) {
		OrigArticleID = origArticleID;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}
