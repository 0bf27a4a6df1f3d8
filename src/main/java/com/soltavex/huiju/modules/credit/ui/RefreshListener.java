/*
 * Handles a pull-down on the credit screen by starting a reload only when none is running, and
 * otherwise just ending the refresh indicator.
 */
package com.soltavex.huiju.modules.credit.ui;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener
        implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final MyCreditActivity activity;

    RefreshListener(MyCreditActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // ResultHandler clears this flag once the result arrives.
        if (!activity.isLoading) {
            activity.isLoading = true;
            activity.loadCredits();
        } else {
            // No load will report back here, so the spinner is stopped directly.
            activity.refreshView.onRefreshComplete();
        }
    }
}
