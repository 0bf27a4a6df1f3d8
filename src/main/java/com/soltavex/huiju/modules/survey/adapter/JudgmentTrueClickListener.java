/*
 * Click handler for the right option of a true-or-false question: it marks the right image as
 * selected and the wrong image as unselected, then stores "1" as the answer.
 */
package com.soltavex.huiju.modules.survey.adapter;

import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.modules.survey.bean.SurveyGetBean;

class JudgmentTrueClickListener implements View.OnClickListener {

	final SurveyViewPaperAdapter adapter;
	final SurveyViewPaperAdapter.QuestionViewHolder holder;
	final SurveyGetBean bean;
	
	JudgmentTrueClickListener(SurveyViewPaperAdapter adapter, SurveyViewPaperAdapter.QuestionViewHolder holder, SurveyGetBean bean){
		this.adapter = adapter;
		this.holder = holder;
		this.bean = bean;
	}
	
	/**
	 * The false handler stores "0", so "1" and "0" are the pair of values the adapter receives for
	 * this question type.
	 */
	@Override
	public void onClick(View v) {
		holder.judgmentRightImg.setImageDrawable(adapter.resources.getDrawable(R.drawable.judgment_r_focus));
		holder.judgmentWrongImg.setImageDrawable(adapter.resources.getDrawable(R.drawable.judgment_w_nor));
		adapter.saveJudgmentAnswer("1",bean);
	}

}
