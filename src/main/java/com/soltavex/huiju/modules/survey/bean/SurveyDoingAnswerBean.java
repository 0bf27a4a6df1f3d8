/*
 * One settable string; several answers to one question, such as several blanks, mean several
 * instances.
 */
package com.soltavex.huiju.modules.survey.bean;

import java.io.Serializable;

/**
 * 一道题的一个答案：选项字母、判断的 "1"/"0"、一个空或问答的文字、评分值
 */
public class SurveyDoingAnswerBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String answer;
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
