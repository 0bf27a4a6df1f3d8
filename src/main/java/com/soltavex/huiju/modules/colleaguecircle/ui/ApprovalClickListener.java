/*
 * Starts an approval on click: shows the publish wait cover, cancels the activity's current
 * approval task, then builds a fresh one with the activity as its callback and runs it on the
 * shared thread pool under the action name "approvalTask".
 */
package com.soltavex.huiju.modules.colleaguecircle.ui;

import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.support.lib.MyAsyncTask;

class ApprovalClickListener implements View.OnClickListener {
    final ColleagueSubDetailActivity activity;

    ApprovalClickListener(ColleagueSubDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showWaitCover(true, activity.getString(R.string.publish_wait));
        activity.approvalTask.cancel(true);
        activity.approvalTask = null;
        activity.approvalTask = activity.taskFactory.createTask(activity);
        activity.approvalTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, "approvalTask");
    }
}
