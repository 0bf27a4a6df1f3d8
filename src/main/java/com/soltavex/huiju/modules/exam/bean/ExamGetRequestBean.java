/*
 * Setter-only: its values are read back out by reflection when the body is serialized.
 */
package com.soltavex.huiju.modules.exam.bean;

import java.io.Serializable;

/**
 * get_exam 请求：考试 id 与会话 sid
 */
public class ExamGetRequestBean implements Serializable {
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
