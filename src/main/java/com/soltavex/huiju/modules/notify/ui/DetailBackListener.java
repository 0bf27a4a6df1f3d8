/*
 * Routes clicks on the detail screen's back button through the activity's own back handling.
 */
package com.soltavex.huiju.modules.notify.ui;

import android.view.View;

class DetailBackListener implements View.OnClickListener {
    final NotifyDetailActivity activity;

    DetailBackListener(NotifyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed, so an open fullscreen video is closed first.
        activity.onBackPressed();
    }
}
