/*
 * Routes clicks on the list screen's back button to the activity's back handling.
 */
package com.soltavex.huiju.modules.notify.ui;

import android.view.View;

class NotifyBackListener implements View.OnClickListener{
    final NotifyActivity activity;
    NotifyBackListener(NotifyActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
