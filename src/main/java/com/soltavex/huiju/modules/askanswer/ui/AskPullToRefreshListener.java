/*
 * Drives AskActivity's pull-to-refresh list: pulling down requests the "top" page and pulling up
 * the "bottom" page, both passing the current askList size and the selected info type. The
 * refreshing flag blocks overlapping requests.
 */
package com.soltavex.huiju.modules.askanswer.ui;

import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AskPullToRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final AskActivity activity;

	AskPullToRefreshListener(AskActivity outer) {
		this.activity = outer;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i("AskActivity", "onPullDownToRefresh");
		// If a request is already in flight, the new pull only stops its spinner and clears the
		// flag, so the next pull can request again.
		if (!activity.refreshing) {
			activity.refreshing = true;
			activity.askAnswerRequester.requestList(activity, "top", "" + activity.askList.size(),
					activity.infoTypeId);
		} else {
			activity.refreshListView.onRefreshComplete();
			activity.refreshing = false;
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i("AskActivity", "onPullUpToRefresh");
		if (!activity.refreshing) {
			activity.refreshing = true;
			activity.askAnswerRequester.requestList(activity, "bottom", "" + activity.askList.size(), activity.infoTypeId);
		} else {
			activity.refreshListView.onRefreshComplete();
			activity.refreshing = false;
		}
	}
}
