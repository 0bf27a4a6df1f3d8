/*
 * Serializable set of string fields that describe an order: the info item's id and type, a pay
 * path, the price, the product description and name, plus an sid. Every field, the price included,
 * is a String with a plain getter and setter. Any number formatting or parsing therefore happens
 * in the code that fills or reads the bean.
 */
package com.soltavex.huiju.modules.courseware.bean;

import java.io.Serializable;

public class OrderRequestBean  implements Serializable{
	private String INFO_ID;
	private String INFO_TYPE;
	private String PAY_PATH;
	private String PRICE;
	private String PRODUCT_DESC;
	private String PRODUCT_NAME;
	
	private String sid;
	public String getINFO_ID() {
		return INFO_ID;
	}
	public void setINFO_ID(String aINFO_ID) {
		INFO_ID = aINFO_ID;
	}
	public String getINFO_TYPE() {
		return INFO_TYPE;
	}
	public void setINFO_TYPE(String aINFO_TYPE) {
		INFO_TYPE = aINFO_TYPE;
	}
	public String getPAY_PATH() {
		return PAY_PATH;
	}
	public void setPAY_PATH(String aPAY_PATH) {
		PAY_PATH = aPAY_PATH;
	}
	public String getPRICE() {
		return PRICE;
	}
	public void setPRICE(String aPRICE) {
		PRICE = aPRICE;
	}
	public String getPRODUCT_DESC() {
		return PRODUCT_DESC;
	}
	public void setPRODUCT_DESC(String aPRODUCT_DESC) {
		PRODUCT_DESC = aPRODUCT_DESC;
	}
	public String getPRODUCT_NAME() {
		return PRODUCT_NAME;
	}
	public void setPRODUCT_NAME(String aPRODUCT_NAME) {
		PRODUCT_NAME = aPRODUCT_NAME;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	
	
	
	
}
