/*
 * Starts a detail reload on pull-to-refresh unless the activity's loading flag shows one is
 * already running. MasterXuHandler clears the flag when the result arrives.
 */
package com.soltavex.huiju.modules.masterxu.ui;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MasterXuRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final MasterXuActivity activity;

    MasterXuRefreshListener(MasterXuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        if (!activity.loading) {
            activity.loading = true;

            if (activity.refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                activity.httpClient.requestInfoDetail(activity, activity.listBean);

            } else if (activity.refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                //do nothing
            }

        } else {
            // A pull during a pending request only closes the indicator and clears the flag, so
            // the next pull sends a new request.
            activity.refreshView.onRefreshComplete();
            activity.loading = false;
        }
    }
}
