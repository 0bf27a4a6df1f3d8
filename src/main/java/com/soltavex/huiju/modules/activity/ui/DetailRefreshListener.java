/*
 * Reacts to pulls on the detail scroll view and fetches the detail for the same item again on a
 * pull from the start.
 */
package com.soltavex.huiju.modules.activity.ui;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DetailRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    private final ActivityDetailActivity activity;

    DetailRefreshListener(ActivityDetailActivity ac) {
        this.activity = ac;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The flag is set before fetching. If a pull arrives while it is still set, the refresh is
        // ended and the flag cleared instead of sending another request; loadData clears it once a
        // result is handled.
        if (!activity.loading) {
            activity.loading = true;
            if (activity.refreshScrollView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) { // 下拉刷新
                activity.presenter.fetchNotifyDetail(activity, activity.infoItem);
            } else if (activity.refreshScrollView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) { // 上拉加载
                // NOTHING, 目前不需理会
            }
        } else {
            activity.refreshScrollView.onRefreshComplete();
            activity.loading = false;
        }
    }
}
