/*
 * Click handler for choice A of a single-choice question: it shows A as selected and each of B
 * through E as unselected, then records "A" as the answer for the bound question through the
 * adapter.
 */
package com.soltavex.huiju.modules.survey.adapter;

import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.modules.survey.bean.SurveyGetBean;

class ChoiceAClickListener implements View.OnClickListener {

	final SurveyViewPaperAdapter adapter;
	final SurveyViewPaperAdapter.QuestionViewHolder holder;
	final SurveyGetBean bean;
	
	ChoiceAClickListener(SurveyViewPaperAdapter adapter, SurveyViewPaperAdapter.QuestionViewHolder holder, SurveyGetBean bean){
		this.adapter = adapter;
		this.holder = holder;
		this.bean = bean;
	}
	
	/**
	 * The images are swapped before the answer is saved, so the shown selection has already
	 * changed even if saveTextAnswer throws.
	 */
	@Override
	public void onClick(View v) {
		holder.choiceAImg.setImageDrawable(adapter.resources.getDrawable(R.drawable.choice_a_focus));
		holder.choiceBImg.setImageDrawable(adapter.resources.getDrawable(R.drawable.choice_b_nor));
		holder.choiceCImg.setImageDrawable(adapter.resources.getDrawable(R.drawable.choice_c_nor));
		holder.choiceDImg.setImageDrawable(adapter.resources.getDrawable(R.drawable.choice_d_nor));
		holder.choiceEImg.setImageDrawable(adapter.resources.getDrawable(R.drawable.choice_e_nor));
		adapter.saveTextAnswer("A",bean);
	}

}
