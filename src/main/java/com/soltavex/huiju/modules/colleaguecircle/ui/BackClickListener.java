/*
 * Sends a click on the attached view to the host activity's onBackPressed, so the view acts like
 * the system back key.
 */
package com.soltavex.huiju.modules.colleaguecircle.ui;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
