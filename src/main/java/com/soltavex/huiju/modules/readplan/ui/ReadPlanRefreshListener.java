package com.soltavex.huiju.modules.readplan.ui;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ReadPlanRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    
    final ReadPlanActivity activity;

    ReadPlanRefreshListener(final ReadPlanActivity act) {
        this.activity= act;
    }

    /* 下拉刷新 */
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshBase) {
		// hasLoaded works as a toggle: the first pull starts a request, a second pull while it is
		// set closes the refresh and clears it.
		if (!activity.hasLoaded) {
			activity.hasLoaded = true;
			// Only a pull from the start sends a detail request; a pull from the end does nothing.
			if (activity.refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
			    activity.detailRequester.requestInfoDetail(activity, activity.info);
			}
			else if (activity.refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			}
		} else {
			activity.refreshView.onRefreshComplete();
			activity.hasLoaded = false;
		}
	}

}
