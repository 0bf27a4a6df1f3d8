/*
 * Click listener for the ad page's back arrow that leaves the screen through onBackPressed,
 * skipping web history.
 */
package com.soltavex.huiju.ui.activity;

import android.view.View;

class WebShowBackListener implements View.OnClickListener {
    final WebShowActivity activity;

    WebShowBackListener(WebShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
