/*
 * Getters only and no constructor, so its fields are filled by reflection, as a JSON reader does.
 * Unlike ExamGetBean it has no score or time limit.
 */
package com.soltavex.huiju.modules.survey.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 问卷（get_survey 的返回）与其中的单道题目共用此类：
 * 返回体带 code/failinfo/questions，试题带 id/type/question/blanks/choices。
 * type：1单选 2多选 3判断 4填空 5问答 6评分。
 */
public class SurveyGetBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String failinfo;
	/**
	 * Nested questions are this same class, so on each of them code, failinfo and questions stay
	 * at 0 or null.
	 */
	private ArrayList<SurveyGetBean> questions;
	private String id;
	private int type;
	// 题干（html）
	private String question;
	// 填空题的空数
	private int blanks;
	private ArrayList<Choice> choices;

	public int getCode() {
		return code;
	}
	public String getFailinfo() {
		return failinfo;
	}
	public ArrayList<SurveyGetBean> getQuestions() {
		return questions;
	}
	public String getId() {
		return id;
	}
	public int getType() {
		return type;
	}
	public String getQuestion() {
		return question;
	}
	public int getBlanks() {
		return blanks;
	}
	public ArrayList<Choice> getChoices() {
		return choices;
	}

	/**
	 * 选择题的一个选项，按 A、B、C… 的顺序排列
	 */
	public static class Choice implements Serializable {
		private static final long serialVersionUID = 1L;
		private String choice;

		public String getChoice() {
			return choice;
		}
	}
}
