/*
 * Handles pull-to-refresh on the list screen's scroll view. detailLoaded serves as a busy flag,
 * and the list handler clears it.
 */
package com.soltavex.huiju.modules.goodteacher.ui;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GoodTeacherRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	final GoodTeacherActivity activity;

	GoodTeacherRefreshListener(GoodTeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Only a pull from the start reloads the selected item's detail. A pull from the end sets
		// the flag but sends nothing, and a pull while the flag is set just ends the refresh and
		// clears it.
		if (!activity.detailLoaded) {
			activity.detailLoaded = true;
			if (activity.refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				activity.httpClient.requestInfoDetail(activity,activity.selectedInfo);
			} else {
				if (activity.refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
				}
			}
		} else {
			activity.refreshView.onRefreshComplete();
			activity.detailLoaded = false;
		}

	}
}
