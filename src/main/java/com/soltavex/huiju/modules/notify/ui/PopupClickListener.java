/*
 * Opens the filter popup under the list screen's top bar, aligned to the right, unless it is
 * already showing.
 */
package com.soltavex.huiju.modules.notify.ui;

import android.view.View;

import com.soltavex.huiju.support.image.DensityUtil;

class PopupClickListener implements View.OnClickListener{
    final NotifyActivity activity;
    PopupClickListener(NotifyActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        if (!activity.filterPopup.isShowing()) {
            // X is the root width minus 150dp, and y moves up by the root height and back down
            // 45dp.
            activity.filterPopup.showAsDropDown(activity.rootView, activity.rootView.getWidth() - DensityUtil.dpToPx(150), -activity.rootView.getHeight()+DensityUtil.dpToPx(45));
        }
    }
}
