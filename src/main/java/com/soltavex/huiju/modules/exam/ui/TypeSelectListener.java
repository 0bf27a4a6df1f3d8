/*
 * Filters the exam list by one type: on click it closes the filter popup, shows the wait cover,
 * stores the type id in the activity and restarts the fetch from the top. examTask must already
 * exist, since it is cancelled without a check.
 */
package com.soltavex.huiju.modules.exam.ui;

import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoTypeBean;
import com.soltavex.huiju.support.lib.MyAsyncTask;

class TypeSelectListener implements View.OnClickListener {
	final ExamActivity activity;
	final InfoTypeBean infoType;
	
	TypeSelectListener(ExamActivity act, InfoTypeBean it) {
		activity = act;
		infoType = it;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.filterPopup.isShowing()) activity.filterPopup.dismiss();
		activity.showWaitCover(true, activity.getString(R.string.wait_trains_data));
		
		activity.typeId = infoType.getId();
		activity.examTask.cancel(true);
		activity.examTask = null;
		activity.examTask = activity.taskFactory.createTask(activity);
		activity.examTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, new String[]{"getExamTask", "top"});
	}	
}
