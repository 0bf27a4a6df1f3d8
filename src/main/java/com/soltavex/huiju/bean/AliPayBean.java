package com.soltavex.huiju.bean;

import java.io.Serializable;

/**
 * Alipay settings handed out with the login: partner and seller ids, the signing key and the URL the
 * payment result is posted to.
 */
public class AliPayBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * There are no setters, so these four values are read-only to the rest of the app.
	 */
	private String partner;//合作者身份id
	private String seller;//收款账号
	private String privatekey;//签名私钥
	private String notify_url;//支付结果通知地址

	public String getPartner() {
		return partner;
	}
	public String getSeller() {
		return seller;
	}
	public String getPrivatekey() {
		return privatekey;
	}
	public String getNotify_url() {
		return notify_url;
	}
}
