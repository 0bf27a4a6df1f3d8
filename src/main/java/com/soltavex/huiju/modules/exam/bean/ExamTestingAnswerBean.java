/*
 * One settable string; a question with several answers uses one instance per answer.
 */
package com.soltavex.huiju.modules.exam.bean;

import java.io.Serializable;

/**
 * 一道题的一个答案：选项字母、判断的 "1"/"0"、一个空或问答的文字
 */
public class ExamTestingAnswerBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String answer;
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
