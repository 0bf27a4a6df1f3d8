/*
 * Opens the type filter popup beside the top bar, but only when it is not already showing.
 */
package com.soltavex.huiju.modules.survey.ui;

import android.view.View;

import com.soltavex.huiju.support.image.DensityUtil;

class FilterClickListener implements View.OnClickListener {
    FilterClickListener(SurveyActivity activity) {
        this.activity = activity;
    }

    private final SurveyActivity activity;

    public void onClick(View view) {
        // The x offset puts the popup's left edge 150dp left of rootView's right edge. The y
        // offset of -height+45dp moves it up from rootView's bottom to 45dp below its top.
        if (!activity.filterPopup.isShowing())
            activity.filterPopup.showAsDropDown(activity.rootView, activity.rootView.getWidth() - DensityUtil.dpToPx(150), -activity.rootView.getHeight() + DensityUtil.dpToPx(45));
    }
}
