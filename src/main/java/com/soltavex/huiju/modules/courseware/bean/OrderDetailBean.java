/*
 * Serializable holder of a single order identifier string, carried in OrderBean's order field.
 */
package com.soltavex.huiju.modules.courseware.bean;

import java.io.Serializable;

public class OrderDetailBean implements Serializable {

	private String ORDER_ID;

	public String getORDER_ID() {
		return ORDER_ID;
	}

	public void setORDER_ID(String aORDER_ID) {
		ORDER_ID = aORDER_ID;
	}
	
}
