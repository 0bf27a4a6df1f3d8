/*
 * Handles pull-down and pull-up on the train list. Both gestures cancel the activity's current
 * trainTask, build a new one from the shared taskFactory, and run it on MyAsyncTask.EXECUTOR. Only
 * the second argument differs, "top" or "bottom", which lets the task tell a reload from a request
 * for more rows.
 */
package com.soltavex.huiju.modules.train.ui;

import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.soltavex.huiju.support.lib.MyAsyncTask;

/** 下拉刷新和上拉更多响应事件 */
class PullRefreshListener
		implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final TrainActivity activity;

	PullRefreshListener(final TrainActivity activity) {
		this.activity = activity;
	}

	/** 下拉刷新 */
	@Override
	public void onPullDownToRefresh(
			final PullToRefreshBase<ListView> refreshView) {
		Log.i("TrainActivity", "onPullDownToRefresh");
		// The old task is cancelled and then replaced, so the activity only ever holds one
		// trainTask reference at a time.
		this.activity.trainTask.cancel(true);
		this.activity.trainTask = null;
		// Each run gets a freshly created task, which is then executed with the "getTrainTask"
		// key.
		this.activity.trainTask = this.activity.taskFactory
				.createTask(this.activity);
		this.activity.trainTask.executeOnExecutor(MyAsyncTask.EXECUTOR,
				new String[] { "getTrainTask", "top" });
	}

	/** 上拉刷新 */
	@Override
	public void onPullUpToRefresh(
			final PullToRefreshBase<ListView> refreshView) {
		Log.i("TrainActivity", "onPullUpToRefresh");
		this.activity.trainTask.cancel(true);
		this.activity.trainTask = null;
		this.activity.trainTask = this.activity.taskFactory
				.createTask(this.activity);
		this.activity.trainTask.executeOnExecutor(MyAsyncTask.EXECUTOR,
				new String[] { "getTrainTask", "bottom" });
	}
}
