package com.soltavex.huiju.modules.survey.bean;

import java.io.Serializable;

/**
 * Result of a survey submission: a numeric code plus a failure message.
 */
public class SurveySubmitBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int code;

    private String failinfo;

    /**
     * @return the code
     */
    public int getCode() {
        return code;
    }

    /**
     * @param code the code to set
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * @return the failinfo
     */
    public String getFailinfo() {
        return failinfo;
    }

    /**
     * @param failinfo the failinfo to set
     */
    public void setFailinfo(String failinfo) {
        this.failinfo = failinfo;
    }

}
