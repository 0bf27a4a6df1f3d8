package com.soltavex.huiju.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply listing the sub-labels under the labels asked for.
 */
public class SubLabelsBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Only a code of 0 means labels holds the answer.
	 */
	private int code;
	private String failinfo;//失败时提供信息
	/**
	 * Null when the reply carried no labels, so check before iterating.
	 */
	private ArrayList<String> labels;

	public int getCode() {
		return code;
	}
	public String getFailinfo() {
		return failinfo;
	}
	public ArrayList<String> getLabels() {
		return labels;
	}
}
