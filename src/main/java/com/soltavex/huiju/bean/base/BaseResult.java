package com.soltavex.huiju.bean.base;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Common list reply: code 0 means success and data holds the page of items. A bean that is both
 * one item and the reply extends BaseResult of itself and adds its item fields (and failinfo).
 */
public class BaseResult<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 0 means success. Other values mean failure, and the subclass's failinfo says why.
	 */
	private int code;
	/**
	 * Null until set or sent. Callers such as AskActivity.handleAskList check for null before
	 * iterating.
	 */
	private ArrayList<T> data;

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public ArrayList<T> getData() {
		return data;
	}
	public void setData(ArrayList<T> data) {
		this.data = data;
	}
}
