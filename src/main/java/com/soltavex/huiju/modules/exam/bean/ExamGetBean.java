/*
 * Has getters only and no constructor, so its fields can only be filled by reflection, as a JSON
 * reader does. Whichever level an object stands for, the other level's fields keep their defaults.
 */
package com.soltavex.huiju.modules.exam.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 试卷（get_exam 的返回）与其中的单道试题共用此类：
 * 返回体带 code/failinfo/totaltime/questions，试题带 id/type/question/score/blanks/choices。
 * type：1单选 2多选 3判断 4填空 5问答。
 */
public class ExamGetBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String failinfo;
	// 考试时长（分钟），0 表示不限时
	private int totaltime;
	/**
	 * Nested questions are this same class, so on each of them code, failinfo, totaltime and
	 * questions stay at 0 or null.
	 */
	private ArrayList<ExamGetBean> questions;
	private String id;
	private int type;
	// 题干（html）
	private String question;
	private int score;
	// 填空题的空数
	private int blanks;
	private ArrayList<Choice> choices;

	public int getCode() {
		return code;
	}
	public String getFailinfo() {
		return failinfo;
	}
	public int getTotaltime() {
		return totaltime;
	}
	public ArrayList<ExamGetBean> getQuestions() {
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
	public int getScore() {
		return score;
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
