/*
 * Saves what was typed in the answer popup for adapter.currentBean, which the popup-opening
 * listener must already have set. A fill-in question (type 4) needs every blank non-empty after
 * trimming and gives one answer per blank, in field order. A written question (type 5) gives one
 * trimmed answer. Any empty field shows a toast and returns, leaving the stored answers and the
 * popup as they were.
 */
package com.soltavex.huiju.modules.exam.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.hybj.huiju.R;
import com.soltavex.huiju.modules.exam.bean.ExamTestingAnswerBean;

import java.util.ArrayList;

class SubmitAnswerClickListener implements View.OnClickListener {
    final ExamViewPaperAdapter adapter;

    SubmitAnswerClickListener(ExamViewPaperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ArrayList<ExamTestingAnswerBean> answers = new ArrayList<>();
        if (adapter.currentBean.getType() == 4) {
            // 填空题
            for (int j = 0; j < adapter.blankEditTexts.size(); j++) {
                if (adapter.blankEditTexts.get(j).getText().toString().trim().equals("")) {
                    // The message is exam_blank, a space, the 1-based blank number, then
                    // exam_answer_can_not_be_null; with the second blank empty, j is 1 and "2" is
                    // shown.
                    Toast.makeText(adapter.activity, "" + adapter.resources.getString(R.string.exam_blank) + " " + (j + 1) + adapter.resources.getString(R.string.exam_answer_can_not_be_null), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            for (EditText blankTemp : adapter.blankEditTexts) {
                String answerText = blankTemp.getText().toString().trim();
                ExamTestingAnswerBean bean = new ExamTestingAnswerBean();
                bean.setAnswer(answerText);
                answers.add(bean);
            }
        } else if (adapter.currentBean.getType() == 5) {
            // 问答题
            String askText = adapter.askContent.getText().toString().trim();
            if (askText.equals("")) {
                Toast.makeText(adapter.activity, "" + adapter.resources.getString(R.string.exam_answer_content) + adapter.resources.getString(R.string.exam_answer_can_not_be_null), Toast.LENGTH_SHORT).show();
                return;
            }
            ExamTestingAnswerBean bean = new ExamTestingAnswerBean();
            bean.setAnswer(askText);
            answers.add(bean);
        }
        // For any type other than 4 or 5 the list is still empty here, so an empty list is put
        // under the question id.
        adapter.submitRequest.getAnswers().put(adapter.currentBean.getId(), answers);
        if (adapter.answerPopup.isShowing()) {
            adapter.answerPopup.dismiss();
        }
    }


}
