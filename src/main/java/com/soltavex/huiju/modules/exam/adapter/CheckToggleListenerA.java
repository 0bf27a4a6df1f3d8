/*
 * Click handler for multi-choice box A: flips the clicked view's Boolean tag, shows choicesACheck
 * as checked or unchecked, and saves the full A to G selection for the bean.
 */
package com.soltavex.huiju.modules.exam.adapter;

import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.modules.exam.bean.ExamGetBean;

class CheckToggleListenerA implements View.OnClickListener {
    final ExamViewPaperAdapter adapter;
    final ExamViewPaperAdapter.QuestionViewHolder holder;
    final ExamGetBean bean;

    CheckToggleListenerA(ExamViewPaperAdapter adapter, ExamViewPaperAdapter.QuestionViewHolder holder, ExamGetBean bean) {
        this.adapter = adapter;
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // 切换tag的状态，达到点击的时候可以实现选中，再次点击取消选中的效果
        boolean currened = (boolean) v.getTag();
        // The tag is flipped before the seven tags are read below, so the save includes this
        // click; when the clicked view is choicesA, with C already on, it passes (true, false,
        // true, false, false, false, false).
        v.setTag(!currened);
        if ((boolean) v.getTag()) {
            holder.choicesACheck.setImageDrawable(adapter.resources.getDrawable(R.drawable.checkbox_focus));
        } else {
            holder.choicesACheck.setImageDrawable(adapter.resources.getDrawable(R.drawable.checkbox_nor));
        }
        adapter.saveMultiChoiceAnswer((boolean) holder.choicesA.getTag(), (boolean) holder.choicesB.getTag(), (boolean) holder.choicesC.getTag(), (boolean) holder.choicesD.getTag(), (boolean) holder.choicesE.getTag(), (boolean) holder.choicesF.getTag(), (boolean) holder.choicesG.getTag(), bean);
    }
}
