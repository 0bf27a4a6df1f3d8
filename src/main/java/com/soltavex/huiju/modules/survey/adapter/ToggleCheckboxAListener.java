/*
 * Toggles option A of a multiple-choice question. The clicked view's Boolean tag holds its checked
 * state, and the checkbox image follows that state. All seven option tags, A through G, are then
 * passed to the adapter to store as this question's answer.
 */
package com.soltavex.huiju.modules.survey.adapter;

import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.modules.survey.bean.SurveyGetBean;

class ToggleCheckboxAListener implements View.OnClickListener {
    ToggleCheckboxAListener(SurveyViewPaperAdapter adapter, SurveyViewPaperAdapter.QuestionViewHolder holder, SurveyGetBean surveyGetBean) {
        this.adapter = adapter;
        this.holder = holder;

        this.bean = surveyGetBean;
    }

    private final SurveyViewPaperAdapter adapter;

    private final SurveyGetBean bean;

    private final SurveyViewPaperAdapter.QuestionViewHolder holder;

    public void onClick(View view) {
        // The tag must already hold a Boolean, because a null tag would fail when unboxed. Two
        // taps bring it back to its first value.
        view.setTag(!(Boolean) view.getTag());
        if (((Boolean) view.getTag()))
            holder.multiChoiceACheck.setImageDrawable(adapter.resources.getDrawable(R.drawable.checkbox_focus));
        else
            holder.multiChoiceACheck.setImageDrawable(adapter.resources.getDrawable(R.drawable.checkbox_nor));
        // Reads the tag of every option view, not just A, so the stored answer covers the whole
        // set. Each of the seven tags must be a Boolean.
        adapter.saveMultiChoiceAnswer(((Boolean) holder.multiChoiceA.getTag()).booleanValue(), ((Boolean) holder.multiChoiceB.getTag()).booleanValue(), ((Boolean) holder.multiChoiceC.getTag()).booleanValue(), ((Boolean) holder.multiChoiceD.getTag()).booleanValue(), ((Boolean) holder.multiChoiceE.getTag()).booleanValue(), ((Boolean) holder.multiChoiceF.getTag()).booleanValue(), ((Boolean) holder.multiChoiceG.getTag()).booleanValue(), bean);
    }
}
