/*
 * Routes the top bar's left button to onBackPressed, so a tap gets the same slide-out animation as
 * the back key.
 */
package com.soltavex.huiju.modules.activity.ui;

import android.view.View;

class ActivitiesBackListener implements View.OnClickListener {

    private final ActivitiesActivity activity;

    ActivitiesBackListener(ActivitiesActivity ac) {
        this.activity = ac;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
