/*
 * Pull-to-refresh callbacks for a CoursewareFragment grid. Pull-down requests offset "0" with the
 * top position, which replaces the list. Pull-up requests from the current item count with the
 * bottom position, so with 20 items the offset is "20" and the results are appended.
 */
package com.soltavex.huiju.modules.courseware.ui;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
	final CoursewareFragment fragment;
	RefreshListener(CoursewareFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// While loading is set, a gesture only clears the flag and stops the spinner, without
		// sending a request.
		if (fragment.loading) {
			fragment.loading = false;
			fragment.refreshView.onRefreshComplete();
		} else {
			fragment.coursewareManager.loadCoursewareList(fragment, fragment.infoType, "0",
					CoursewareFragment.POSITION_TOP);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		if (fragment.loading) {
			fragment.loading = false;
			fragment.refreshView.onRefreshComplete();
		} else {
			fragment.coursewareManager.loadCoursewareList(fragment, fragment.infoType, fragment.infoList.size()+"",
						CoursewareFragment.POSITION_BOTTOM);
		}
	}
}
