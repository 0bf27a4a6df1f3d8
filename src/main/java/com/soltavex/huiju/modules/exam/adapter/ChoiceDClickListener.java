/*
 * Single-choice handler for option D: a click shows D's image as focused and A, B, C and E as
 * normal, then saves "D" as the bean's answer text.
 */
package com.soltavex.huiju.modules.exam.adapter;

import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.modules.exam.bean.ExamGetBean;

class ChoiceDClickListener implements View.OnClickListener {
    final ExamViewPaperAdapter adapter;
    final ExamViewPaperAdapter.QuestionViewHolder holder;
    final ExamGetBean bean;

    ChoiceDClickListener(ExamViewPaperAdapter adapter, ExamViewPaperAdapter.QuestionViewHolder holder, ExamGetBean bean) {
        this.adapter = adapter;
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // All five images are set on every click, so no earlier state is needed; going from B to D
        // turns B's image back to normal.
        holder.choiceAImage.setImageDrawable(adapter.resources.getDrawable(R.drawable.choice_a_nor));
        holder.choiceBImage.setImageDrawable(adapter.resources.getDrawable(R.drawable.choice_b_nor));
        holder.choiceCImage.setImageDrawable(adapter.resources.getDrawable(R.drawable.choice_c_nor));
        holder.choiceDImage.setImageDrawable(adapter.resources.getDrawable(R.drawable.choice_d_focus));
        holder.choiceEImage.setImageDrawable(adapter.resources.getDrawable(R.drawable.choice_e_nor));
        adapter.saveTextAnswer("D", bean);
    }
}
