/*
 * Request fields are setter-only; answers also has a getter so callers can fill the map after
 * setting it.
 */
package com.soltavex.huiju.modules.survey.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * commit_user_survey 请求：answers 以试题 id 为键，值为该题的答案列表
 */
public class SurveySubmitRequestBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String sid;
	private String starttime;
	private String endtime;
	/**
	 * A question with several answers, such as several blanks, maps its id to one entry per
	 * answer.
	 */
	private Map<String, ArrayList<SurveyDoingAnswerBean>> answers;
	public void setId(String id) {
		this.id = id;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public Map<String, ArrayList<SurveyDoingAnswerBean>> getAnswers() {
		return answers;
	}
	public void setAnswers(Map<String, ArrayList<SurveyDoingAnswerBean>> answers) {
		this.answers = answers;
	}
}
