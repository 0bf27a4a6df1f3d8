/*
 * Single-choice handler for option A: a click shows A's image as focused and B to E as normal,
 * then saves "A" as the bean's answer text.
 */
package com.soltavex.huiju.modules.exam.adapter;

import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.modules.exam.bean.ExamGetBean;

class ChoiceAClickListener implements View.OnClickListener {
    final ExamViewPaperAdapter adapter;
    final ExamViewPaperAdapter.QuestionViewHolder holder;
    final ExamGetBean bean;

    ChoiceAClickListener(ExamViewPaperAdapter adapter, ExamViewPaperAdapter.QuestionViewHolder holder, ExamGetBean bean) {
        this.adapter = adapter;
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // All five images are set on every click, so the earlier pick is cleared whichever it was;
        // going from C to A turns C's image back to normal.
        holder.choiceAImage.setImageDrawable(adapter.resources.getDrawable(R.drawable.choice_a_focus));
        holder.choiceBImage.setImageDrawable(adapter.resources.getDrawable(R.drawable.choice_b_nor));
        holder.choiceCImage.setImageDrawable(adapter.resources.getDrawable(R.drawable.choice_c_nor));
        holder.choiceDImage.setImageDrawable(adapter.resources.getDrawable(R.drawable.choice_d_nor));
        holder.choiceEImage.setImageDrawable(adapter.resources.getDrawable(R.drawable.choice_e_nor));
        adapter.saveTextAnswer("A", bean);
    }
}
