/*
 * Click handler for checkbox G of a multi-choice question: it flips the Boolean in the clicked
 * view's tag, shows G's checked or unchecked image, and sends all seven option states, A to G, to
 * saveMultiChoiceAnswer.
 */
package com.soltavex.huiju.modules.survey.adapter;

import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.modules.survey.bean.SurveyGetBean;

class ToggleCheckboxGListener implements View.OnClickListener {

	final SurveyViewPaperAdapter adapter;
	final SurveyViewPaperAdapter.QuestionViewHolder holder;
	final SurveyGetBean bean;
	
	ToggleCheckboxGListener(SurveyViewPaperAdapter adapter, SurveyViewPaperAdapter.QuestionViewHolder holder, SurveyGetBean bean){
		this.adapter = adapter;
		this.holder = holder;
		this.bean = bean;
	}
	
	@Override
	public void onClick(View v) {
		// Must be set on multiChoiceG with every option tag already a Boolean, because the saved
		// states are read back from the holder's views, not from v.
		v.setTag(!(Boolean)v.getTag());
		if((Boolean) v.getTag()){
			holder.multiChoiceGCheck.setImageDrawable(adapter.resources.getDrawable(R.drawable.checkbox_focus));
		} else {
			holder.multiChoiceGCheck.setImageDrawable(adapter.resources.getDrawable(R.drawable.checkbox_nor));
		}
		adapter.saveMultiChoiceAnswer((Boolean)holder.multiChoiceA.getTag(),(Boolean)holder.multiChoiceB.getTag(),(Boolean)holder.multiChoiceC.getTag(),(Boolean)holder.multiChoiceD.getTag(),(Boolean)holder.multiChoiceE.getTag(),(Boolean)holder.multiChoiceF.getTag(),(Boolean)holder.multiChoiceG.getTag(),bean);
	}

}
