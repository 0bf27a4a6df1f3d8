/*
 * Describes one favourite and, as a BaseResult of itself, the reply holding a page of them.
 * Equality pairs id with catalog while the hash uses id alone, so equal favourites always share a
 * hash.
 */
package com.soltavex.huiju.bean;

import com.soltavex.huiju.bean.base.BaseResult;

import java.io.Serializable;

/**
 * One item of the user's favourites and, through BaseResult, the reply whose getData holds the
 * page. Favourites are equal when catalog and id match.
 */
public class MyFavorBean extends BaseResult<MyFavorBean> implements Serializable{
	private static final long serialVersionUID = 1L;
	private String failinfo;//失败时提供信息
	private String id;
	private String catalog;//栏目
	private String type;
	private String img;
	private String title;
	private String abstracts;
	private String publishtime;
	private int read;
	private int store;//得分
	private int commentcount;
	private int viewcount;

	public String getId() {
		return id;
	}
	public String getCatalog() {
		return catalog;
	}
	public String getType() {
		return type;
	}
	public String getImg() {
		return img;
	}
	public String getTitle() {
		return title;
	}
	public String getAbstracts() {
		return abstracts;
	}
	public String getPublishtime() {
		return publishtime;
	}
	public int getRead() {
		return read;
	}
	public int getStore() {
		return store;
	}
	public int getCommentcount() {
		return commentcount;
	}
	public int getViewcount() {
		return viewcount;
	}

	@Override
	public boolean equals(Object o) {
		// A null id falls back to the inherited identity check.
		if (o instanceof MyFavorBean && id != null) {
			MyFavorBean other = (MyFavorBean) o;
			// Two null catalogs match; a null catalog against a text does not.
			return id.equals(other.id) && (catalog == null ? other.catalog == null : catalog.equals(other.catalog));
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		// An unset id hashes to 0. The same id with different catalogs gives equal hashes but
		// unequal objects.
		return id == null ? 0 : id.hashCode();
	}
}
