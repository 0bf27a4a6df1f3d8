/*
 * Serializable holder for one ranking entry, holding avatar address, credit count, display name
 * and user name, with plain getters and setters. The public uppercase field names are the JSON
 * keys that the default Gson used in CreditController fills when it parses MyCreditBean's top10
 * list.
 */
package com.soltavex.huiju.modules.credit.bean;

import java.io.Serializable;

public class CreditRankBean implements Serializable {

    /**
     * 头像
     */
    public String AVATAR;

    /**
     * 用户积分
     */
    public int CREDITS;

    /**
     * 前台显示名称
     */
    public String NAME;

    /**
     * 用户名
     */
    public String USERNAME;

    public String getAVATAR() {
        return AVATAR;
    }

    public void setAVATAR(String AVATAR) {
        this.AVATAR = AVATAR;
    }

    public int getCREDITS() {
        return CREDITS;
    }

    public void setCREDITS(int CREDITS) {
        this.CREDITS = CREDITS;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }
}
