/*
 * Click handler for the wrong option of a true-or-false question: it marks the wrong image as
 * selected and the right image as unselected, then stores "0" as the answer.
 */
package com.soltavex.huiju.modules.survey.adapter;

import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.modules.survey.bean.SurveyGetBean;

class JudgmentFalseClickListener implements View.OnClickListener {

	final SurveyViewPaperAdapter adapter;
	final SurveyViewPaperAdapter.QuestionViewHolder holder;
	final SurveyGetBean bean;
	
	JudgmentFalseClickListener(SurveyViewPaperAdapter adapter, SurveyViewPaperAdapter.QuestionViewHolder holder, SurveyGetBean bean){
		this.adapter = adapter;
		this.holder = holder;
		this.bean = bean;
	}
	
	/**
	 * The true handler stores "1", so "0" and "1" are the pair of values the adapter receives for
	 * this question type.
	 */
	@Override
	public void onClick(View v) {
		holder.judgmentRightImg.setImageDrawable(adapter.resources.getDrawable(R.drawable.judgment_r_nor));
		holder.judgmentWrongImg.setImageDrawable(adapter.resources.getDrawable(R.drawable.judgment_w_focus));
		adapter.saveJudgmentAnswer("0",bean);
	}

}
