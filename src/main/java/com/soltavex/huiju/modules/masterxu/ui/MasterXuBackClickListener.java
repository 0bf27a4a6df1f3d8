/*
 * Routes the top-bar back button through the activity's onBackPressed, so it finishes with the
 * same slide-out animation.
 */
package com.soltavex.huiju.modules.masterxu.ui;

import android.view.View;

class MasterXuBackClickListener implements View.OnClickListener {
    final MasterXuActivity activity;

    MasterXuBackClickListener(MasterXuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
