/*
 * Plain String holder with a getter and setter per field; nothing here checks or requires a value,
 * so an unset field stays null.
 */
package com.soltavex.huiju.modules.readplan.bean;

import java.io.Serializable;

/**
 * 积分兑换图书的请求：图书、收货联系人及当前登录的sid
 */
public class ReadPlanExchangeRequestBean implements Serializable {

	private String infoid;
	private String catalog;
	private String address;
	private String contact;
	/**
	 * Kept as text, so leading zeros and a plus sign survive.
	 */
	private String phone;
	private String sid;

	public String getInfoid() {
		return infoid;
	}

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}
