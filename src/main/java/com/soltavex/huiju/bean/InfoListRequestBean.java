package com.soltavex.huiju.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request for one page of a catalog's list: begin is the offset, limit the page size, type an
 * optional type filter (empty for all) and labels optional label names.
 */
public class InfoListRequestBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String sid;
	private String catalog;
	private String type;
	/**
	 * begin counts items, not pages: with limit 20 the third page starts at begin 40.
	 */
	private int begin;
	private int limit;
	/**
	 * Null unless setLabels is called.
	 */
	private ArrayList<String> labels;

	public void setSid(String sid) {
		this.sid = sid;
	}
	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setBegin(int begin) {
		this.begin = begin;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	public void setLabels(ArrayList<String> labels) {
		this.labels = labels;
	}
}
