/*
 * Handles both pull gestures of the survey list. When pendingRefreshStop is set, a pull only ends
 * the refresh animation and clears the flag. Otherwise it asks surveyService for the list at
 * position "top" or "bottom", passing the current list size as a string and the selected type id.
 */
package com.soltavex.huiju.modules.survey.ui;

import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    RefreshListener(SurveyActivity activity) {
        this.activity = activity;
    }

    private final SurveyActivity activity;

    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.i("SurveyActivity", "onPullDownToRefresh");
        if (activity.pendingRefreshStop == true) {
            activity.refreshListView.onRefreshComplete();
            activity.pendingRefreshStop = false;
        }
        else {
            // A "top" result makes handleInfoList clear infoList before merging.
            activity.surveyService.loadList(activity, "top", activity.infoList.size() + "", activity.selectedTypeId);
        }
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.i("SurveyActivity", "onPullUpToRefresh");
        if (activity.pendingRefreshStop == true) {
            activity.refreshListView.onRefreshComplete();
            activity.pendingRefreshStop = false;
        }
        else {
            // A "bottom" result is merged after the existing entries, and entries already present
            // are skipped.
            activity.surveyService.loadList(activity, "bottom", activity.infoList.size() + "", activity.selectedTypeId);
        }
    }
}
