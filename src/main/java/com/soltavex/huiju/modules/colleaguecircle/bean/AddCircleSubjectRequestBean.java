/*
 * Carries the request for posting to the colleague circle, either as a new post or as a reply. It
 * holds the text, an anonymity flag, the reply target's article, author ID and author name, the
 * original article ID, the attached images and the session id. Images go in a list of the nested
 * Image type, so each entry carries exactly one image string.
 */
package com.soltavex.huiju.modules.colleaguecircle.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AddCircleSubjectRequestBean implements Serializable{
	
	private String Content;//评论内容
	/**
	 * This is an int flag, not a boolean, so callers set a numeric value.
	 */
	private int IsAnonymous;//是否匿名
	private String ReplyArticleID;//目标文章ID
	private String ReplyID;//目标文章作者ID
	private String ReplyName;//目标文章作者姓名
	private String OrigArticleID;
	private ArrayList<Image> ImageList;
	/**
	 * Session id; ColleagueActivity fills the same field of its list request from
	 * GlobalContext.getLoginRandomBean().getSid().
	 */
	private String sid;
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public ArrayList<Image> getImageList() {
		return ImageList;
	}
	public void setImageList(ArrayList<Image> imageList) {
		ImageList = imageList;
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
	public int getIsAnonymous() {
		return IsAnonymous;
	}
	public void setIsAnonymous(int isAnonymous) {
		IsAnonymous = isAnonymous;
	}
	public String getOrigArticleID() {
		return OrigArticleID;
	}
	public void setOrigArticleID(String origArticleID) {
		OrigArticleID = origArticleID;
	}
	
	
	
	
	/**
	 * Wrapper for one entry of ImageList, holding a single image string.
	 */
	public static class Image implements Serializable{
		private static final long serialVersionUID = 1L;    
		private String image;//图片
		public String getImage() {
			return image;
		}
		public void setImage(String image) {
			this.image = image;
		}
		
	}
}
