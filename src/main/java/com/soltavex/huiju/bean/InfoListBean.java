/*
 * Holds one item of an info list and, through BaseResult<InfoListBean>, also serves as the list
 * reply. Equality and hashing use only the id, so lists and sets treat two copies of one item as
 * the same. compare orders items by the text of publishtime.
 */
package com.soltavex.huiju.bean;

import com.soltavex.huiju.bean.base.BaseResult;

import java.io.Serializable;
import java.util.Comparator;

/**
 * One item of an info list (notice, training, exam, check task, survey, sign-up, ...) and, through
 * BaseResult, the list reply whose getData holds the page. Two items are equal when their ids
 * match; as a Comparator it orders items by publish time, oldest first.
 */
public class InfoListBean extends BaseResult<InfoListBean> implements Serializable, Comparator<InfoListBean> {
	private static final long serialVersionUID = 1L;
	private String id;
	private int isTop;//是否置顶，1为置顶
	private String type;//分类id
	private String img;//图片地址
	private String title;
	private String abstracts;//摘要
	private String publishtime;//发布时间
	private int read;
	private int score;//得分
	private int commentcount;//评论数
	private int viewcount;//浏览数
	private String catalog;//栏目
	private int state;//状态，如1未读、2已读
	private String starttime;
	private String endtime;
	private float charge;//价格
	private String failinfo;//失败时提供信息

	/**
	 * The empty constructor lets the bean be created first and filled field by field afterwards.
	 */
	public InfoListBean() {
	}

	/**
	 * Leaves catalog, state, the start and end times, charge and failinfo unset.
	 */
	public InfoListBean(String id, int isTop, String type, String img, String title, String abstracts,
			String publishtime, int read, int score, int commentcount, int viewcount) {
		this.id = id;
		this.isTop = isTop;
		this.type = type;
		this.img = img;
		this.title = title;
		this.abstracts = abstracts;
		this.publishtime = publishtime;
		this.read = read;
		this.score = score;
		this.commentcount = commentcount;
		this.viewcount = viewcount;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getIsTop() {
		return isTop;
	}
	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAbstracts() {
		return abstracts;
	}
	public void setAbstracts(String abstracts) {
		this.abstracts = abstracts;
	}
	public String getPublishtime() {
		return publishtime;
	}
	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}
	public void setRead(int read) {
		this.read = read;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getCommentcount() {
		return commentcount;
	}
	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}
	public void setViewcount(int viewcount) {
		this.viewcount = viewcount;
	}
	public String getCatalog() {
		return catalog;
	}
	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getStarttime() {
		return starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public float getCharge() {
		return charge;
	}
	public String getFailinfo() {
		return failinfo;
	}

	@Override
	public int compare(InfoListBean a, InfoListBean b) {
		// A null publishtime counts as "", so items without a time sort before all others.
		String t1 = a.publishtime == null ? "" : a.publishtime;
		String t2 = b.publishtime == null ? "" : b.publishtime;
		// The times are compared as text, character by character, so this order follows time order
		// only when all values share one fixed-width format.
		return t1.compareTo(t2);
	}

	@Override
	public boolean equals(Object o) {
		// An item with a null id equals no InfoListBean, not even itself; objects of other types
		// fall back to identity.
		if (o instanceof InfoListBean) {
			return id != null && id.equals(((InfoListBean) o).id);
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		// This agrees with equals: equal ids give equal hashes, and every item with a null id
		// hashes to 0.
		return id == null ? 0 : id.hashCode();
	}
}
