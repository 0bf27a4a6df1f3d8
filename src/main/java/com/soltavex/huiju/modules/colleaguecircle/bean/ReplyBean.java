/*
 * Describes one reply in a colleague-circle thread. It holds the replier's avatar and anonymity
 * flag, the article and author being answered, the reply's own ArticleID, author, content and
 * publish time, plus a client-side time description and a failure message. Like CircleListBean, it
 * extends BaseResult typed on itself, and equals is keyed on ArticleID.
 */
package com.soltavex.huiju.modules.colleaguecircle.bean;

import com.soltavex.huiju.bean.base.BaseResult;

import java.io.Serializable;

public class ReplyBean extends BaseResult<ReplyBean> implements Serializable{
	private static final long serialVersionUID = 1L;    
	
	private String Image;
	
	private int IsAnonymous;//是否匿名

	/**
	 * These three fields mirror the reply-target fields of AddCircleSubjectRequestBean: the target
	 * article, its author ID and its author name.
	 */
	private String ReplyArticleID;
	
	private String ReplyID;
	
	private String ReplyName;
	
	/**
	 * Identifies the reply itself; this is the only field equals compares.
	 */
	private String ArticleID;
	
	private String AuthorID;
	
	private String AuthorName;
	
	private String Content;
	
	private String PublishTime;
	
	/**
	 * Readable form of PublishTime, kept in a separate field so the raw time stays intact.
	 */
	private String publishTimeDesc;

    private String failinfo;//失败时提供信息

	public String getPublishTimeDesc() {
		return publishTimeDesc;
	}

	public void setPublishTimeDesc(String publishTimeDesc) {
		this.publishTimeDesc = publishTimeDesc;
	}

	public String getFailinfo() {
		return failinfo;
	}

	public void setFailinfo(String failinfo) {
		this.failinfo = failinfo;
	}


	public int getIsAnonymous() {
		return IsAnonymous;
	}


	public void setIsAnonymous(int isAnonymous) {
		IsAnonymous = isAnonymous;
	}


	public String getImage() {
		return Image;
	}


	public void setImage(String image) {
		Image = image;
	}


	public String getArticleID() {
		return ArticleID;
	}


	public void setArticleID(String articleID) {
		ArticleID = articleID;
	}


	public String getAuthorID() {
		return AuthorID;
	}


	public void setAuthorID(String authorID) {
		AuthorID = authorID;
	}


	public String getAuthorName() {
		return AuthorName;
	}


	public void setAuthorName(String authorName) {
		AuthorName = authorName;
	}


	public String getContent() {
		return Content;
	}


	public void setContent(String content) {
		Content = content;
	}


	public String getReplyID() {
		return ReplyID;
	}


	public void setReplyID(String replyID) {
		ReplyID = replyID;
	}


	public String getReplyName() {
		return ReplyName;
	}


	public void setReplyName(String replyName) {
		ReplyName = replyName;
	}


	public String getReplyArticleID() {
		return ReplyArticleID;
	}


	public void setReplyArticleID(String replyArticleID) {
		ReplyArticleID = replyArticleID;
	}


	public String getPublishTime() {
		return PublishTime;
	}


	public void setPublishTime(String publishTime) {
		PublishTime = publishTime;
	}

	/**
	 * Replies with the same ArticleID are equal, so a contains() check on a list adds each reply
	 * once. Any other type falls back to the superclass's equals.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof ReplyBean) {
			return ((ReplyBean) o).getArticleID().equals(this.getArticleID());
		}
		return super.equals(o);
	}
}
