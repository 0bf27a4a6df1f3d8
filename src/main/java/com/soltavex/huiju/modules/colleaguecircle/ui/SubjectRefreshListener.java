package com.soltavex.huiju.modules.colleaguecircle.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.soltavex.huiju.support.lib.MyAsyncTask;

/**
 * Pull down reloads the circle from the top, pull up loads the next page; a pull while a load is
 * running only ends the refresh.
 */
class SubjectRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ColleagueActivity activity;

    SubjectRefreshListener(ColleagueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        load("top");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        load("bottom");
    }

    private void load(String position) {
        // A second pull during a load only clears the flag and the spinner and starts nothing. The
        // pull after that starts a new load.
        if (activity.isLoading) {
            activity.isLoading = false;
            activity.subjectList.onRefreshComplete();
            return;
        }
        activity.isLoading = true;
        // Only one task is tracked, so an older one is cancelled before being replaced.
        if (activity.currentTask != null) {
            activity.currentTask.cancel(true);
        }
        activity.currentTask = activity.taskFactory.createTask(activity);
        // The position goes after the task name: "top" reloads from the start, "bottom" asks for
        // the next page.
        activity.currentTask.executeOnExecutor(MyAsyncTask.TASK_EXECUTOR, "getColleagueSubjectsTask", position);
    }
}
