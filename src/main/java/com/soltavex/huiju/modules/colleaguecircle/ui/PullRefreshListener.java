/*
 * Drives both pull gestures of the detail list with approvalsLoading as a busy flag: a pull during
 * a running load clears the flag and just ends the refresh, otherwise the flag is set and replies
 * or approvals reload from "top" for pull-down or "bottom" for pull-up. DetailMessageHandler
 * clears the flag whenever a result arrives.
 */
package com.soltavex.huiju.modules.colleaguecircle.ui;

import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ColleagueSubDetailActivity activity;

    PullRefreshListener(ColleagueSubDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.i("ColleagueSubDetailActivity", "onPullDownToRefresh");
        if (activity.approvalsLoading) {
            activity.approvalsLoading = false;
            activity.pullToRefreshList.onRefreshComplete();
        } else {
            activity.approvalsLoading = true;
            // replyMode must be non-null; exactly "REPLY" reloads replies, and any other value
            // reloads approvals.
            if (activity.replyMode.equals("REPLY")) {
                activity.refreshReplies("top");
            } else {
                activity.refreshApprovals("top");
            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.i("ColleagueSubDetailActivity", "onPullUpToRefresh");
        if (activity.approvalsLoading) {
            activity.approvalsLoading = false;
            activity.pullToRefreshList.onRefreshComplete();
        } else {
            activity.approvalsLoading = true;
            if (activity.replyMode.equals("REPLY")) {
                activity.refreshReplies("bottom");
            } else {
                activity.refreshApprovals("bottom");
            }
        }
    }
}
