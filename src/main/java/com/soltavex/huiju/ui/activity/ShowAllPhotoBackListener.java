/*
 * Back-control listener for the photo grid that runs the screen's back-press handling and then its
 * finishAll step.
 */
package com.soltavex.huiju.ui.activity;

import android.view.View;

class ShowAllPhotoBackListener implements View.OnClickListener {
    final ShowAllPhotoActivity activity;

    ShowAllPhotoBackListener(ShowAllPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
        activity.finishAll();
    }
}
