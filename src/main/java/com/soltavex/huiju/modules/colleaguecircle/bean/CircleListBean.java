/*
 * Serves both as one colleague-circle post and, through BaseResult, as the envelope of the
 * post-list response. ColleagueActivity parses the whole response with Gson into this class, then
 * reads getCode() and getData(), where each element of the data list is itself a CircleListBean.
 * Gson matches fields by name, so the capitalized field names act as the JSON keys. equals is
 * keyed on OrigArticleID, which lets the activity's contains() check drop posts that arrive twice
 * across loads.
 */
package com.soltavex.huiju.modules.colleaguecircle.bean;

import com.soltavex.huiju.bean.base.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class CircleListBean extends BaseResult<CircleListBean> implements Serializable{
	private static final long serialVersionUID = 1L;    
	private String OrigArticleID;//原创文章ID
	private String OrigArticleTitle;//原创文章内容的标题 		 
	private int IsAnonymous;//是否匿名
	private String AuthorID;//原创文章作者ID
	private String AuthorName;//原创文章作者名字
	private String AuthorImg;//原创文章作者头像
	/**
	 * Kept as a string; the activity parses it with DateUtil.parseTimeMillis and shows it
	 * unchanged once the post is a day old or older.
	 */
	private String PublishTime;//发布时间
	private String Content;//文章内容
	private ArrayList<ImageBean> ImageList;
	private int ReplyCount;//评论量
	private int ApprovalCount;//赞的量

	/**
	 * Filled on the client by ColleagueActivity.updatePublishTimeDesc after every load. For
	 * example, a post five minutes old gets "5" followed by the minutes-ago string.
	 */
	private String publishTimeDesc;//发布时间的描述
	
    private String failinfo;//失败时提供信息
    
  
	public String getPublishTimeDesc() {
		return publishTimeDesc;
	}

	public void setPublishTimeDesc(String publishTimeDesc) {
		this.publishTimeDesc = publishTimeDesc;
	}

	public String getOrigArticleTitle() {
		return OrigArticleTitle;
	}

	public void setOrigArticleTitle(String origArticleTitle) {
		OrigArticleTitle = origArticleTitle;
	}

	public String getFailinfo() {
		return failinfo;
	}

	public void setFailinfo(String failinfo) {
		this.failinfo = failinfo;
	}

	public String getOrigArticleID() {
		return OrigArticleID;
	}

	public void setOrigArticleID(String origArticleID) {
		OrigArticleID = origArticleID;
	}

	public int getIsAnonymous() {
		return IsAnonymous;
	}

	public void setIsAnonymous(int isAnonymous) {
		IsAnonymous = isAnonymous;
	}

	public String getAuthorID() {
		return AuthorID;
	}

	public void setAuthorID(String authorID) {
		AuthorID = authorID;
	}

	public String getAuthorImg() {
		return AuthorImg;
	}

	public void setAuthorImg(String authorImg) {
		AuthorImg = authorImg;
	}

	public String getAuthorName() {
		return AuthorName;
	}

	public void setAuthorName(String authorName) {
		AuthorName = authorName;
	}

	public String getPublishTime() {
		return PublishTime;
	}

	public void setPublishTime(String publishTime) {
		PublishTime = publishTime;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public ArrayList<ImageBean> getImageList() {
		return ImageList;
	}

	public void setImageList(ArrayList<ImageBean> imageList) {
		ImageList = imageList;
	}

	public int getReplyCount() {
		return ReplyCount;
	}

	public void setReplyCount(int replyCount) {
		ReplyCount = replyCount;
	}

	public int getApprovalCount() {
		return ApprovalCount;
	}

	public void setApprovalCount(int approvalCount) {
		ApprovalCount = approvalCount;
	}

	/**
	 * Two posts are equal when their OrigArticleIDs match. For example, a post returned both by a
	 * top reload and by a later bottom load is added to the list only once. Objects that are not
	 * CircleListBeans go to the superclass's equals.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof CircleListBean) {
			return ((CircleListBean) o).getOrigArticleID().equals(this.getOrigArticleID());
		}
		return super.equals(o);
	}

    
}
