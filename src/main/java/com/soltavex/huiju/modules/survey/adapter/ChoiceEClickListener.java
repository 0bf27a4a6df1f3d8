/*
 * Handles a tap on option E of a single-choice question. It sets options A to D back to their
 * normal drawables and gives E the focus drawable. It then passes "E" and the question bean to the
 * adapter's saveTextAnswer.
 */
package com.soltavex.huiju.modules.survey.adapter;

import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.modules.survey.bean.SurveyGetBean;

class ChoiceEClickListener implements View.OnClickListener {
    ChoiceEClickListener(SurveyViewPaperAdapter adapter, SurveyViewPaperAdapter.QuestionViewHolder holder, SurveyGetBean surveyGetBean) {
        this.adapter = adapter;
        this.holder = holder;

        this.bean = surveyGetBean;
    }

    private final SurveyViewPaperAdapter adapter;

    private final SurveyGetBean bean;

    private final SurveyViewPaperAdapter.QuestionViewHolder holder;

    public void onClick(View view) {
        holder.choiceAImg.setImageDrawable(adapter.resources.getDrawable(R.drawable.choice_a_nor));
        holder.choiceBImg.setImageDrawable(adapter.resources.getDrawable(R.drawable.choice_b_nor));
        holder.choiceCImg.setImageDrawable(adapter.resources.getDrawable(R.drawable.choice_c_nor));
        holder.choiceDImg.setImageDrawable(adapter.resources.getDrawable(R.drawable.choice_d_nor));
        holder.choiceEImg.setImageDrawable(adapter.resources.getDrawable(R.drawable.choice_e_focus));
        // The holder and bean are the ones captured in the constructor, so the listener must be
        // built with the holder and bean of the same question page.
        adapter.saveTextAnswer("E", bean);
    }
}
