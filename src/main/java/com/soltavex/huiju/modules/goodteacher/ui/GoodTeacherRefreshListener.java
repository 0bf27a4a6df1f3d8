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
		if (!activity.detailLoaded) {
			activity.detailLoaded = true;
			if (activity.refreshView.q()) {
				activity.httpClient.requestInfoType(activity,activity.selectedInfo);
			} else {
				if (activity.refreshView.r()) {
				}
			}
		} else {
			activity.refreshView.h();
			activity.detailLoaded = false;
		}

	}
}
