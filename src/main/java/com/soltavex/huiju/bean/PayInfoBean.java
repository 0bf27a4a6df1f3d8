/*
 * Wraps a single AliPayBean in the alipay field, with a getter and setter.
 */
package com.soltavex.huiju.bean;

import java.io.Serializable;

public class PayInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private AliPayBean alipay;
    
    public AliPayBean getAlipay() {
        return alipay;
    }

    public void setAlipay(AliPayBean alipay) {
        this.alipay = alipay;
    }
}
