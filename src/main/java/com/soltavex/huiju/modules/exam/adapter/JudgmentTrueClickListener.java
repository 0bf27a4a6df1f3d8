/*
 * Handler for the true button of a judgment question: a click shows the right image as focused and
 * the wrong image as normal, then saves "1" as the bean's answer.
 */
package com.soltavex.huiju.modules.exam.adapter;

import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.modules.exam.bean.ExamGetBean;

class JudgmentTrueClickListener implements View.OnClickListener {
    final ExamViewPaperAdapter adapter;
    final ExamViewPaperAdapter.QuestionViewHolder holder;
    final ExamGetBean bean;

    JudgmentTrueClickListener(ExamViewPaperAdapter adapter, ExamViewPaperAdapter.QuestionViewHolder holder, ExamGetBean bean) {
        this.adapter = adapter;
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Both images are set on each click, so switching from false to true needs no earlier
        // state.
        holder.judgmentRightImage.setImageDrawable(adapter.resources.getDrawable(R.drawable.judgment_r_focus));
        holder.judgmentWrongImage.setImageDrawable(adapter.resources.getDrawable(R.drawable.judgment_w_nor));
        adapter.saveJudgmentAnswer("1", bean);
    }
}
