/*
 * Opens the exam detail screen when an exam row's body is tapped, passing the adapter's activity
 * and the bean captured at bind time.
 */
package com.soltavex.huiju.modules.activity.adapter;

import android.view.View;

import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.ui.UIHelper;

class ExamClickListener implements View.OnClickListener {
    
    final ActivityDetailAdapter adapter;
    final InfoListBean bean;
    
    ExamClickListener(ActivityDetailAdapter adapter,InfoListBean bean){
        this.adapter=adapter;
        this.bean=bean;
    }

    @Override
    public void onClick(View v) {
    
        UIHelper.openExamDetailActivity(adapter.activity,bean);
    }

}
