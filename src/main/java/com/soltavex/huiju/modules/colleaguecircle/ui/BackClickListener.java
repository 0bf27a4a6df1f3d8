package com.soltavex.huiju.modules.colleaguecircle.ui;

import android.view.View;

/**
 * Click listener that routes the back button through the activity's normal back handling.
 */
class BackClickListener implements View.OnClickListener {
    final ColleagueSubDetailActivity activity;

    BackClickListener(ColleagueSubDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
