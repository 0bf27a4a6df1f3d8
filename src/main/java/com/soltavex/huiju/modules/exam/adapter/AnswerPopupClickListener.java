/*
 * Opens the shared answer popup for one fill-in (type 4) or written-answer (type 5) question. A
 * click stores the bean as the adapter's currentBean, which the submit listener reads later. It
 * then shows the matching input area and loads it only when it last held another question. Finally
 * it shows the popup at the bottom over currentItemView and raises the keyboard.
 */
package com.soltavex.huiju.modules.exam.adapter;

import android.view.Gravity;
import android.view.View;

import com.soltavex.huiju.modules.exam.bean.ExamGetBean;
import com.soltavex.huiju.modules.exam.bean.ExamTestingAnswerBean;

import java.util.ArrayList;

class AnswerPopupClickListener implements View.OnClickListener {
    final ExamViewPaperAdapter adapter;
    final ExamGetBean bean;

    AnswerPopupClickListener(ExamViewPaperAdapter adapter, ExamGetBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        adapter.currentBean = bean;
        if (bean.getType() == 4) {
            adapter.askContent.setVisibility(View.GONE);
            adapter.blanksArea.setVisibility(View.VISIBLE);
            // The tag holds the id last loaded; fillBlanks runs only when the tag is not the same
            // (!=) as this bean's id, so reopening one question keeps its typed blanks.
            if ((String) adapter.blanksArea.getTag() != bean.getId()) {
                adapter.fillBlanks(bean);
                adapter.blanksArea.setTag(bean.getId());
            }
        } else if (bean.getType() == 5) {
            adapter.askContent.setVisibility(View.VISIBLE);
            adapter.blanksArea.setVisibility(View.GONE);
            if ((String) adapter.askContent.getTag() != bean.getId()) {
                adapter.askContent.setText("");
                adapter.askContent.setTag(bean.getId());
                // Restores earlier submitted text; submit stores one entry for type 5, so any
                // other count leaves the box empty.
                ArrayList<ExamTestingAnswerBean> answers = adapter.submitRequest.getAnswers().get(bean.getId());
                if (answers!=null&&answers.size() == 1) {
                    ExamTestingAnswerBean answerTemp = answers.get(0);
                    adapter.askContent.setText(answerTemp.getAnswer());
                }
            }
        }

        adapter.answerPopup.showAtLocation(adapter.currentItemView, Gravity.BOTTOM, 0, 0);
        if (bean.getType() == 4) {
            if (adapter.blankEditTexts.size() > 0) {
                adapter.showKeyboardFor(adapter.blankEditTexts.get(0));
            }
        } else if (bean.getType() == 5) {
            adapter.showKeyboardFor(adapter.askContent);
        }
    }
}
