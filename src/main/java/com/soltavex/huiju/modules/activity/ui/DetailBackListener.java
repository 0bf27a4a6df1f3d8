/*
 * Sends the detail screen's left top-bar button to onBackPressed, so it closes with the same slide
 * animation as the back key.
 */
package com.soltavex.huiju.modules.activity.ui;

import android.view.View;

class DetailBackListener implements View.OnClickListener {
    private final ActivityDetailActivity activity;

    DetailBackListener(ActivityDetailActivity ac) {
        this.activity = ac;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
