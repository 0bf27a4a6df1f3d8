/*
 * Serializable result of an order request: a numeric code, failure text and a nested
 * OrderDetailBean. CoursewareFragment receives it under the "createOrder" result type and posts it
 * with CREATE_ORDER_WHAT.
 */
package com.soltavex.huiju.modules.courseware.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {
	private int code;
	private String failinfo;
	private OrderDetailBean order;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getFailinfo() {
		return failinfo;
	}
	public void setFailinfo(String failinfo) {
		this.failinfo = failinfo;
	}
	public OrderDetailBean getOrder() {
		return order;
	}
	public void setOrder(OrderDetailBean order) {
		this.order = order;
	}
	
	
}
