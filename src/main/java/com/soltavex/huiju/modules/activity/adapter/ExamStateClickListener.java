/*
 * Opens the exam testing screen from an exam row's state image, which only states 1 and 2 attach,
 * using the adapter's activity and that row's bean.
 */
package com.soltavex.huiju.modules.activity.adapter;

import android.view.View;

import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.ui.UIHelper;

class ExamStateClickListener implements View.OnClickListener {
    final ActivityDetailAdapter adapter;
    final InfoListBean bean;
    
    ExamStateClickListener(ActivityDetailAdapter adapter,InfoListBean bean){
        this.adapter=adapter;
        this.bean=bean;
    }

    @Override
    public void onClick(View v) {
    
        UIHelper.openExamTestingActivity(adapter.activity,bean);
    }
    
    
    
}
