/*
 * Handler for the false button of a judgment question: a click shows the right image as normal and
 * the wrong image as focused, then saves "0" as the bean's answer.
 */
package com.soltavex.huiju.modules.exam.adapter;

import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.modules.exam.bean.ExamGetBean;

class JudgmentFalseClickListener implements View.OnClickListener {
    final ExamViewPaperAdapter adapter;
    final ExamViewPaperAdapter.QuestionViewHolder holder;
    final ExamGetBean bean;

    JudgmentFalseClickListener(ExamViewPaperAdapter adapter, ExamViewPaperAdapter.QuestionViewHolder holder, ExamGetBean bean) {
        this.adapter = adapter;
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Both images are set on each click, so switching from true to false needs no earlier
        // state.
        holder.judgmentRightImage.setImageDrawable(adapter.resources.getDrawable(R.drawable.judgment_r_nor));
        holder.judgmentWrongImage.setImageDrawable(adapter.resources.getDrawable(R.drawable.judgment_w_focus));
        adapter.saveJudgmentAnswer("0", bean);
    }
}
