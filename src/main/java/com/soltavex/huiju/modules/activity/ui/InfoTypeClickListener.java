/*
 * Applies a type chosen in the filter popup: closes the popup, shows the wait cover, stores the
 * type id and requests the first page for that type.
 */
package com.soltavex.huiju.modules.activity.ui;

import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoTypeBean;

class InfoTypeClickListener implements View.OnClickListener {
    private final InfoTypeBean infoType;
    private final ActivitiesActivity activity;

    InfoTypeClickListener(ActivitiesActivity ac, InfoTypeBean i) {
        this.activity = ac;
        this.infoType = i;
    }

    @Override
    public void onClick(View v) {
        if (activity.filterPopup.isShowing())
            activity.filterPopup.dismiss();

        activity.showWaitCover(true, activity.getString(R.string.wait_trains_data));

        activity.selectedTypeId = infoType.getId();
        // The "top" position makes handleActivityData clear the old list, so only the newly
        // fetched items remain. The "all" entry's empty id is what this request sends when every
        // type is wanted.
        activity.presenter.fetchActivities(activity, ActivitiesActivity.TOP_POSITION, activity.activities.size() + "", activity.selectedTypeId);
    }
}
