/*
 * Sends a tap on the detail screen's back button through the activity's onBackPressed, so it gets
 * the same slide-out animation.
 */
package com.soltavex.huiju.modules.readplan.ui;

import android.view.View;

class DetailBackListener implements View.OnClickListener {

    final ReadPlanDetailActivity activity;

    DetailBackListener(final ReadPlanDetailActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
