/*
 * Opens the train detail screen for whichever book is currently selected. selectedBook changes
 * when another recommended book is picked, so the latest one is used.
 */
package com.soltavex.huiju.modules.readplan.ui;

import android.view.View;

import com.soltavex.huiju.ui.UIHelper;

/**
 * 点击开启
 */
class ShareClickListener implements View.OnClickListener {
    
    
    
    final ReadPlanDetailActivity activity;

    ShareClickListener(final ReadPlanDetailActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        UIHelper.openTrainDetailActivity(activity, activity.selectedBook, null, null);
    }

}
