/*
 * Click listener for the statistics screen's back arrow, routing the tap through that screen's
 * onBackPressed.
 */
package com.soltavex.huiju.ui.activity;

import android.view.View;

class StatisticBackListener implements View.OnClickListener {
    final StatisticActivity activity;

    StatisticBackListener(StatisticActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
