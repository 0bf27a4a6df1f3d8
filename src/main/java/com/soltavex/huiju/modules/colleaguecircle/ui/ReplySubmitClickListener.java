/*
 * Submits the reply on click: closes the reply popup if open, shows the publish wait cover,
 * cancels the activity's current add-reply task and runs a new one, with the activity as callback,
 * on the shared thread pool under the action name "addReplyTask".
 */
package com.soltavex.huiju.modules.colleaguecircle.ui;

import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.support.lib.MyAsyncTask;

class ReplySubmitClickListener implements View.OnClickListener {
    final ColleagueSubDetailActivity activity;

    ReplySubmitClickListener(ColleagueSubDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.replyPopup.isShowing()) {
            activity.replyPopup.dismiss();
        }
        activity.showWaitCover(true, activity.getString(R.string.publish_wait));
        activity.addReplyTask.cancel(true);
        activity.addReplyTask = null;
        activity.addReplyTask = activity.taskFactory.createTask(activity);
        activity.addReplyTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, "addReplyTask");
    }
}
