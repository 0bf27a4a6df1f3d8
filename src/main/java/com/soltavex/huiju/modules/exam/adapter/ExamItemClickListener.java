/*
 * Handles a click on an exam list row's state label by asking UIHelper to open the exam testing
 * screen for the bound item, using the adapter's activity as the context.
 */
package com.soltavex.huiju.modules.exam.adapter;

import android.view.View;

import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.ui.UIHelper;

class ExamItemClickListener implements View.OnClickListener {
    final ExamListAdapter adapter;
    final InfoListBean bean;

    ExamItemClickListener(final ExamListAdapter adapter, final InfoListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        UIHelper.openExamTestingActivity(adapter.activity, bean);
    }

}
