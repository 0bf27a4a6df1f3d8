/*
 * Handles both pull directions of the activity list by asking the controller for another page,
 * passing the current list size and the selected type id. A pull-down asks for "top", whose result
 * replaces the list in handleActivityData. A pull-up asks for "bottom", whose result is appended
 * without duplicates.
 */
package com.soltavex.huiju.modules.activity.ui;

import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ActivitiesRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private final ActivitiesActivity activity;

    ActivitiesRefreshListener(ActivitiesActivity ac) {
        this.activity = ac;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.i("ActivitiesActivity", "onPullDownToRefresh");

        // While a load is flagged, the pull is ended at once and the flag cleared instead of
        // starting a second request.
        if (activity.loading) {
            activity.refreshList.onRefreshComplete();
            activity.loading = false;
        } else
            activity.presenter.fetchActivities(activity, ActivitiesActivity.TOP_POSITION, activity.activities.size() + "", activity.selectedTypeId);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.i("ActivitiesActivity", "onPullUpToRefresh");

        if (activity.loading) {
            activity.refreshList.onRefreshComplete();
            activity.loading = false;
        } else
            activity.presenter.fetchActivities(activity, "bottom", activity.activities.size() + "", activity.selectedTypeId);
    }
}
