package com.soltavex.huiju.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Detail reply for one item of any catalog. Which fields are filled depends on the catalog: content
 * and contenttype for notices and trainings, exam figures for exams, start/end and maxSignup for
 * sign-ups, charge and paid for courseware, and the *_ID lists for the items related to it.
 */
public class InfoDetailBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private int code;
	private String failinfo;//失败时提供信息
	private String title;
	private String author;//作者
	private String content;//正文或链接
	private int contenttype;//内容类型
	private String origfile;//原始文件，如pdf、mp4
	/**
	 * Kept apart from comments, so it need not equal comments.size(); both can be changed after
	 * the reply is read.
	 */
	private int commentcount;//评论数
	private ArrayList<CommentBean> comments;//评论
	private float charge;//价格
	/**
	 * paid and allowmakeup are int flags where 1 means yes.
	 */
	private int paid;//1为已付款
	private int credit_price;//兑换所需积分
	private String starttime;
	private String endtime;
	/**
	 * Floats with setters but no getters; location likewise has only a setter.
	 */
	private float lat;//纬度
	private float lon;//经度
	private String location;//地点
	private int maxSignup;//报名人数上限
	private int totaltime;//考试时长
	private int totalscore;//总分
	private int passscore;//及格分
	private int totalquestion;//题数
	private int allowmakeup;//1为允许补考
	/**
	 * Each related list stays null until assigned, as none has a default; check before iterating.
	 */
	private ArrayList<InfoListBean> Signup_ID;//相关报名
	private ArrayList<InfoListBean> Check_ID;//相关核对
	private ArrayList<InfoListBean> Exam_ID;//相关考试
	private ArrayList<InfoListBean> Notice_ID;//相关公告
	private ArrayList<InfoListBean> Training_ID;//相关培训
	private ArrayList<InfoListBean> SURVERY_ID;//相关调查

	public int getCode() {
		return code;
	}
	/**
	 * code, content, contenttype, starttime and endtime have setters, so they can be filled or
	 * adjusted after the reply is read.
	 */
	public void setCode(int code) {
		this.code = code;
	}
	public String getFailinfo() {
		return failinfo;
	}
	public String getTitle() {
		return title;
	}
	public String getAuthor() {
		return author;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getContenttype() {
		return contenttype;
	}
	public void setContenttype(int contenttype) {
		this.contenttype = contenttype;
	}
	public String getOrigfile() {
		return origfile;
	}
	public int getCommentcount() {
		return commentcount;
	}
	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}
	public ArrayList<CommentBean> getComments() {
		return comments;
	}
	public void setComments(ArrayList<CommentBean> comments) {
		this.comments = comments;
	}
	public float getCharge() {
		return charge;
	}
	public int getPaid() {
		return paid;
	}
	public int getCredit_price() {
		return credit_price;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public void setLat(float lat) {
		this.lat = lat;
	}
	public void setLon(float lon) {
		this.lon = lon;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public int getMaxSignup() {
		return maxSignup;
	}
	public int getTotaltime() {
		return totaltime;
	}
	public int getTotalscore() {
		return totalscore;
	}
	public int getPassscore() {
		return passscore;
	}
	public int getTotalquestion() {
		return totalquestion;
	}
	public int getAllowmakeup() {
		return allowmakeup;
	}
	public ArrayList<InfoListBean> getSignup_ID() {
		return Signup_ID;
	}
	public ArrayList<InfoListBean> getCheck_ID() {
		return Check_ID;
	}
	public ArrayList<InfoListBean> getExam_ID() {
		return Exam_ID;
	}
	public ArrayList<InfoListBean> getNotice_ID() {
		return Notice_ID;
	}
	public ArrayList<InfoListBean> getTraining_ID() {
		return Training_ID;
	}
	public ArrayList<InfoListBean> getSURVERY_ID() {
		return SURVERY_ID;
	}
}
