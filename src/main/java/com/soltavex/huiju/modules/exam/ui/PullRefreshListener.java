/*
 * Restarts the exam list fetch when the list is pulled at either end. Each pull cancels the
 * running examTask and starts a new one with the "getExamTask" key and a second argument, "top"
 * for a pull-down and "bottom" for a pull-up.
 */
package com.soltavex.huiju.modules.exam.ui;

import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.soltavex.huiju.support.lib.MyAsyncTask;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final ExamActivity activity;
	
	PullRefreshListener(ExamActivity act) {
		activity = act;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i("ExamActivity", "onPullDownToRefresh");
		// examTask must already exist, since it is cancelled without a null check.
		activity.examTask.cancel(true);
		activity.examTask = null;
		activity.examTask = activity.taskFactory.createTask(activity);
		activity.examTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, new String[]{"getExamTask", "top"});
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i("ExamActivity", "onPullUpToRefresh");
		activity.examTask.cancel(true);
		activity.examTask = null;
		activity.examTask = activity.taskFactory.createTask(activity);
		activity.examTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, new String[]{"getExamTask", "bottom"});
	}
}
