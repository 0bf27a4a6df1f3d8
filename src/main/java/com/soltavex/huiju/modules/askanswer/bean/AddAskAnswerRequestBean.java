package com.soltavex.huiju.modules.askanswer.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request body for a new question, or for an answer when OrigArticleID names the question.
 */
public class AddAskAnswerRequestBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Content;//内容
	/**
	 * Left unset for a new question. For an answer, it holds the question's id.
	 */
	private String OrigArticleID;//问题ID
	private String ReplyArticleID;//目标文章ID
	private String ReplyID;//目标文章作者ID
	private String ReplyName;//目标文章作者姓名
	/**
	 * Filled by AddAskActivity.buildImageList, one entry per picked photo, in the order they were
	 * picked.
	 */
	private ArrayList<Image> ImageList;
	private String sid;

	public void setContent(String content) {
		Content = content;
	}

	public void setOrigArticleID(String origArticleID) {
		OrigArticleID = origArticleID;
	}

	public void setReplyArticleID(String replyArticleID) {
		ReplyArticleID = replyArticleID;
	}

	public void setReplyID(String replyID) {
		ReplyID = replyID;
	}

	public void setReplyName(String replyName) {
		ReplyName = replyName;
	}

	public void setImageList(ArrayList<Image> imageList) {
		ImageList = imageList;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	/**
	 * One picture of ImageList, sent as base64 JPEG text.
	 */
	public static class Image implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Base64 without line breaks, as produced by AddAskActivity.encodeImage.
		 */
		private String image;//图片

		public void setImage(String image) {
			this.image = image;
		}
	}
}
