/*
 * Describes a user who approved a post: the user's ID, avatar and name, plus a failure message. It
 * extends BaseResult typed on itself, which is the same pattern CircleListBean uses for its list
 * responses.
 */
package com.soltavex.huiju.modules.colleaguecircle.bean;

import com.soltavex.huiju.bean.base.BaseResult;

import java.io.Serializable;

public class ApprovalBean extends BaseResult<ApprovalBean> implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String UserID;//人员id
	
	private String Image;//头像
	
	private String UserName;//人员姓名

    private String failinfo;//失败时提供信息
    
  
	public String getFailinfo() {
		return failinfo;
	}

	public void setFailinfo(String failinfo) {
		this.failinfo = failinfo;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	/**
	 * Two ApprovalBeans are equal when their UserIDs match, so a contains() check on a list finds
	 * a user who is already listed. Any other object falls back to the superclass's equals.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof ApprovalBean) {
			return ((ApprovalBean) o).getUserID().equals(this.getUserID());
		}
		return super.equals(o);
	}
}
