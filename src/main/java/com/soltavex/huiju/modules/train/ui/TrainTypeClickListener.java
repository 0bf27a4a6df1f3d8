/*
 * Applies one filter type to the train list. It closes the filter popup, shows the wait cover,
 * stores the type id on the activity and restarts loading from the top.
 */
package com.soltavex.huiju.modules.train.ui;

import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoTypeBean;
import com.soltavex.huiju.support.lib.MyAsyncTask;

/** 培训类型点击选择事件 */
class TrainTypeClickListener implements
		View.OnClickListener {

	final TrainActivity activity;
	final InfoTypeBean bean;

	TrainTypeClickListener(final TrainActivity activity, final InfoTypeBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public void onClick(final View v) {
		if (this.activity.filterPopup.isShowing()) {
			this.activity.filterPopup.dismiss();
		}
		this.activity.setWaitVisible(true,
				this.activity.getString(R.string.wait_trains_data));
		// filterType must be set before the new task is created, so the restarted load uses the
		// chosen type.
		this.activity.filterType = this.bean.getId();
		// Cancels any load still running, then starts a fresh "top" load the same way a pull-down
		// refresh does.
		this.activity.trainTask.cancel(true);
		this.activity.trainTask = null;
		this.activity.trainTask = this.activity.taskFactory
				.createTask(this.activity);
		this.activity.trainTask.executeOnExecutor(MyAsyncTask.EXECUTOR,
				new String[] { "getTrainTask", "top" });
	}
}
