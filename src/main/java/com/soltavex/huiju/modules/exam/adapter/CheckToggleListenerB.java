/*
 * Each toggle rebuilds the bean's answer from all seven choice tags, not only from B's.
 */
package com.soltavex.huiju.modules.exam.adapter;

import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.modules.exam.bean.ExamGetBean;

/**
 * Toggles multi-choice box B and repaints choicesBCheck. All seven tags must hold Boolean values
 * before any click, or the casts throw.
 */
class CheckToggleListenerB implements View.OnClickListener {
    final ExamViewPaperAdapter adapter;
    final ExamViewPaperAdapter.QuestionViewHolder holder;
    final ExamGetBean bean;

    CheckToggleListenerB(ExamViewPaperAdapter adapter, ExamViewPaperAdapter.QuestionViewHolder holder, ExamGetBean bean) {
        this.adapter = adapter;
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // 切换tag的状态，达到点击的时候可以实现选中，再次点击取消选中的效果
        boolean currened = (boolean) v.getTag();
        v.setTag(!currened);
        if ((boolean) v.getTag()) {
            holder.choicesBCheck.setImageDrawable(adapter.resources.getDrawable(R.drawable.checkbox_focus));
        } else {
            holder.choicesBCheck.setImageDrawable(adapter.resources.getDrawable(R.drawable.checkbox_nor));
        }
        // All seven flags go over in A to G order on every click, so unchecking B also reaches
        // saveMultiChoiceAnswer, with B passed as false and the other boxes unchanged.
        adapter.saveMultiChoiceAnswer((boolean) holder.choicesA.getTag(), (boolean) holder.choicesB.getTag(), (boolean) holder.choicesC.getTag(), (boolean) holder.choicesD.getTag(), (boolean) holder.choicesE.getTag(), (boolean) holder.choicesF.getTag(), (boolean) holder.choicesG.getTag(), bean);
    }
}
