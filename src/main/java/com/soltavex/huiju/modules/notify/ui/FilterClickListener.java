/*
 * Switches the notification list to the type chosen in the filter popup. It closes the popup,
 * shows the wait cover, stores the new type, cancels any running list task and starts a new one
 * that loads the list from the top for that type.
 */
package com.soltavex.huiju.modules.notify.ui;

import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoTypeBean;
import com.soltavex.huiju.support.lib.MyAsyncTask;

class FilterClickListener implements View.OnClickListener{
    final NotifyActivity activity;
    final InfoTypeBean typeBean;
    FilterClickListener(NotifyActivity activity, InfoTypeBean typeBean){
        this.activity = activity;
        this.typeBean = typeBean;
    }

    @Override
    public void onClick(View view) {
        if (activity.filterPopup.isShowing()) {
            activity.filterPopup.dismiss();
        }
        activity.showWaitCover(true,activity.getString(R.string.wait_notify_data));
        // currentType is stored before the task starts, because later pull refreshes reuse it.
        activity.currentType = typeBean.getId();
        // cancel(true) may interrupt a request that is still running. A new task object is then
        // made, and the replaced one is never started again.
        activity.notifyTask.cancel(true);
        activity.notifyTask = null;
        activity.notifyTask = activity.taskFactory.createTask(activity);
        activity.notifyTask.executeOnExecutor(MyAsyncTask.TASK_EXECUTOR,new String[]{"getNotifyTask","top",activity.currentType});
    }
}
