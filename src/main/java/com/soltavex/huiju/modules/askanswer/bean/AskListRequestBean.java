package com.soltavex.huiju.modules.askanswer.bean;

import java.io.Serializable;

/**
 * Request for one page of questions of a type (empty type for all).
 */
public class AskListRequestBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sid;
	/**
	 * An empty string asks for every type. This matches the "all" entry AskActivity adds with an
	 * empty id.
	 */
	private String type;
	/**
	 * begin is the offset of the first question and limit is the page size.
	 */
	private int begin;
	private int limit;

	public void setSid(String sid) {
		this.sid = sid;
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
}
