package com.soltavex.huiju.modules.askanswer.bean;

import com.soltavex.huiju.bean.base.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One question and, through BaseResult, the reply whose getData holds a page of questions.
 * publishTimeDesc is filled in on the client.
 */
public class AskListBean extends BaseResult<AskListBean> implements Serializable {
	private static final long serialVersionUID = 1L;
	private String OrigArticleID;//问题ID
	private String AuthorID;//提问人ID
	private String AuthorName;//提问人名字
	private String AuthorImg;//提问人头像
	/**
	 * Parsed by AskActivity.handleAskList for the relative time. It is shown unchanged when a day
	 * or more old.
	 */
	private String PUBLISHTIME;//发布时间
	private String Content;//问题内容
	/**
	 * Thumbnail and original URLs for each picture of the question.
	 */
	private ArrayList<ImageBean> ImageList;
	private int ReplyCount;//回答数
	/**
	 * Not sent by the server. It is set by AskActivity.handleAskList each time a page arrives.
	 */
	private String publishTimeDesc;//发布时间的描述
	private String failinfo;//失败时提供信息

	public String getOrigArticleID() {
		return OrigArticleID;
	}

	public String getAuthorID() {
		return AuthorID;
	}

	public String getAuthorName() {
		return AuthorName;
	}

	public String getAuthorImg() {
		return AuthorImg;
	}

	public String getPUBLISHTIME() {
		return PUBLISHTIME;
	}

	public String getContent() {
		return Content;
	}

	public ArrayList<ImageBean> getImageList() {
		return ImageList;
	}

	public int getReplyCount() {
		return ReplyCount;
	}

	public void setReplyCount(int replyCount) {
		ReplyCount = replyCount;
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
	 * Questions are equal when OrigArticleID matches, so a question on two pages is listed once.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof AskListBean) {
			// Compares only OrigArticleID. This is what lets AskActivity.handleAskList skip a
			// question already listed.
			return ((AskListBean) o).getOrigArticleID().equals(OrigArticleID);
		}
		return super.equals(o);
	}
}
