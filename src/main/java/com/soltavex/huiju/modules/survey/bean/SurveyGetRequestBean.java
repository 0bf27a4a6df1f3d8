/*
 * Setter-only: its values are read back out by reflection when the body is serialized.
 */
package com.soltavex.huiju.modules.survey.bean;

import java.io.Serializable;

/**
 * get_survey 请求：调查 id 与会话 sid
 */
public class SurveyGetRequestBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String sid;
	public void setId(String id) {
		this.id = id;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
}
