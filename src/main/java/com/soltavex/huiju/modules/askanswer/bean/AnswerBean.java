package com.soltavex.huiju.modules.askanswer.bean;

import com.soltavex.huiju.bean.base.BaseResult;

import java.io.Serializable;

/**
 * One answer under a question and, through BaseResult, the reply whose getData holds a page of
 * answers. ReplyArticleID and ReplyName name what the answer replies to.
 */
public class AnswerBean extends BaseResult<AnswerBean> implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ArticleID;//回答ID
	private String Image;//回答人头像
	private String AuthorName;//回答人名字
	private String ReplyArticleID;
	private String ReplyName;
	private String Content;
	private String PublishTime;
	/**
	 * Not sent by the server. It is filled in on the client through setPublishTimeDesc.
	 */
	private String publishTimeDesc;//发布时间的描述
	/**
	 * Only meaningful when the reply's code reports a failure.
	 */
	private String failinfo;//失败时提供信息

	public String getImage() {
		return Image;
	}

	public String getAuthorName() {
		return AuthorName;
	}

	public String getReplyArticleID() {
		return ReplyArticleID;
	}

	public String getReplyName() {
		return ReplyName;
	}

	public String getContent() {
		return Content;
	}

	public String getPublishTime() {
		return PublishTime;
	}

	public String getPublishTimeDesc() {
		return publishTimeDesc;
	}

	public void setPublishTimeDesc(String publishTimeDesc) {
		this.publishTimeDesc = publishTimeDesc;
	}

	public String getFailinfo() {
		return failinfo;
	}

	/**
	 * Answers are equal when ArticleID matches, so an answer on two pages is listed once.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof AnswerBean) {
			// Compares only ArticleID, so two copies of an answer with different contents still
			// count as equal.
			return ((AnswerBean) o).ArticleID.equals(ArticleID);
		}
		return super.equals(o);
	}
}
