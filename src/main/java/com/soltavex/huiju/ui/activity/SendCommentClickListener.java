/*
 * Sends a new comment: it closes the input popup, then restarts the add task.
 */
package com.soltavex.huiju.ui.activity;

import android.view.View;

import com.soltavex.huiju.support.lib.MyAsyncTask;

class SendCommentClickListener implements View.OnClickListener {
    final CommentsActivity activity;

    SendCommentClickListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
        // Any add task already running is cancelled and replaced by a new one from the factory
        // before "addComment" runs.
        activity.addTask.cancel(true);
        activity.addTask = null;
        activity.addTask = activity.taskFactory.createTask(activity);
        activity.addTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, new String[]{"addComment"});
    }
}
