/*
 * Empties the written-answer box and closes the popup if it is showing; answers already stored in
 * submitRequest are left as they were.
 */
package com.soltavex.huiju.modules.exam.adapter;

import android.view.View;

class ClearAnswerClickListener implements View.OnClickListener {
    final ExamViewPaperAdapter adapter;

    ClearAnswerClickListener(ExamViewPaperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        //清空问答题的答案
        adapter.askContent.setText("");
        //关闭弹出窗口
        if (adapter.answerPopup.isShowing()) {
            adapter.answerPopup.dismiss();
        }
    }
}
