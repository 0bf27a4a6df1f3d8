/*
 * Handles pull-to-refresh gestures on the AskDetailActivity answer list by asking its
 * answerManager for answers, with the activity's isLoading flag guarding against overlapping
 * requests. Pull-down asks for the "top" page from offset "0". Pull-up asks for the "bottom" page,
 * starting after the answers already held.
 */
package com.soltavex.huiju.modules.askanswer.ui;

import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AskDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final AskDetailActivity activity;

    AskDetailRefreshListener(AskDetailActivity askDetailActivit) {
        this.activity = askDetailActivit;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pulltoRefreshbase) {
        Log.i("AskDetailActivity", "onPullDownToRefresh");
        // A pull while a load is pending clears the flag and calls answerList.onRefreshComplete()
        // instead of starting a second request.
        if (activity.isLoading) {
            activity.isLoading = false;
            activity.answerList.onRefreshComplete();
            return;
        }
        // The flag is set before the request, so a second pull before it is cleared takes the
        // branch above.
        activity.isLoading = true;
        activity.answerManager.requestAnswers(activity, "top", "0", activity.ask);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pulltoRefreshbase) {
        Log.i("AskDetailActivity", "onPullUpToRefresh");
        if (activity.isLoading) {
            activity.isLoading = false;
            activity.answerList.onRefreshComplete();
            return;
        }
        activity.isLoading = true;
        // The offset is the current answers count as a string, so with 20 answers loaded the
        // request is "bottom" from "20".
        activity.answerManager.requestAnswers(activity, "bottom", "" + activity.answers.size(), activity.ask);
    }
}
