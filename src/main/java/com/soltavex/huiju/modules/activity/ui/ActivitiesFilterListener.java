/*
 * Opens the type filter popup from the right button, positioned against the root view; a tap while
 * it is already showing does nothing.
 */
package com.soltavex.huiju.modules.activity.ui;

import android.view.View;

import com.soltavex.huiju.support.image.DensityUtil;

class ActivitiesFilterListener implements View.OnClickListener {

    private final ActivitiesActivity activity;

    ActivitiesFilterListener(ActivitiesActivity ac) {
        this.activity = ac;
    }

    @Override
    public void onClick(View v) {
        if (!activity.filterPopup.isShowing()) {
            // The popup is anchored to rootView at x = width − 150dp and y = −height + 45dp, which
            // lifts it from below the root view to 45dp under its top. Example at 3 px per dp with
            // a 1080×1920 root: x = 630, y = −1785.
            activity.filterPopup.showAsDropDown(activity.rootView, activity.rootView.getWidth() - DensityUtil.dpToPx(150), -activity.rootView.getHeight() + DensityUtil.dpToPx(45));
        }
    }
}
