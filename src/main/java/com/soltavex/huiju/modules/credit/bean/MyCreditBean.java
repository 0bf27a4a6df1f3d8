/*
 * Serializable reply to the credit request, which Gson fills from the server JSON in
 * CreditController; being Serializable lets it go into a Bundle under "data". Code 0 marks
 * success, and for any other code failinfo becomes the error text. mycredit, rank and crediticon
 * are read from the same reply, and top10 is a list of CreditRankBean, the row type
 * CreditRankAdapter displays.
 */
package com.soltavex.huiju.modules.credit.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyCreditBean implements Serializable {

    public int code;
    public String crediticon;
    public String failinfo;
    public int mycredit;
    public int rank;
    public ArrayList<CreditRankBean> top10;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCrediticon() {
        return crediticon;
    }

    public void setCrediticon(String crediticon) {
        this.crediticon = crediticon;
    }

    public String getFailinfo() {
        return failinfo;
    }

    public void setFailinfo(String failinfo) {
        this.failinfo = failinfo;
    }

    public int getMycredit() {
        return mycredit;
    }

    public void setMycredit(int mycredit) {
        this.mycredit = mycredit;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public ArrayList<CreditRankBean> getTop10() {
        return top10;
    }

    public void setTop10(ArrayList<CreditRankBean> top10) {
        this.top10 = top10;
    }
}
