/*
 * Holds the exchange response that Gson fills from the "code" and "failinfo" JSON fields; it is
 * Serializable so it can travel in a Bundle.
 */
package com.soltavex.huiju.modules.readplan.bean;

import java.io.Serializable;

public class ReadPlanExchangeBean implements Serializable{

	public int code;
	
	public String failinfo;
	
	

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
}
