/*
 * Shows the filter popup on a tap, but only when it isn't already open; a tap while it is open
 * leaves it as it is.
 */
package com.soltavex.huiju.modules.signup.ui;

import android.view.View;

import com.soltavex.huiju.support.image.DensityUtil;

class PopupShowClickListener implements View.OnClickListener {

    final SignupActivity activity;

    PopupShowClickListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // Anchor the filter popup near the top-right corner of the root view
        if (!activity.filterPopup.isShowing()) {
            // Example: a 1080x1920 root at 3px per dp gives x = 1080 - 450 = 630 and y = -1920 +
            // 135 = -1785, which puts the popup 135px below the root's top.
            activity.filterPopup.showAsDropDown(activity.rootView,
                    activity.rootView.getWidth() - DensityUtil.dpToPx(150), -activity.rootView
                            .getHeight() + DensityUtil.dpToPx(45));
        }
    }
}
