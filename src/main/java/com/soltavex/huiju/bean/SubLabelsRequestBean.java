/*
 * Carries a request for sub-labels through setters only.
 */
package com.soltavex.huiju.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request for the sub-labels under the given labels.
 */
public class SubLabelsRequestBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String sid;
	private ArrayList<String> labels;

	public void setSid(String sid) {
		this.sid = sid;
	}
	public void setLabels(ArrayList<String> labels) {
		// Stores the caller's list by reference, so changing that list afterwards changes the
		// request.
		this.labels = labels;
	}
}
