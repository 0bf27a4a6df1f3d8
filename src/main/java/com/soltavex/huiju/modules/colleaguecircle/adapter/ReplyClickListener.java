/*
 * Send button of the reply popup. It closes the popup, shows a wait cover, then starts a fresh
 * task on MyAsyncTask.EXECUTOR named addReplyTask, which the adapter's onStringsResult routes to
 * submitReply.
 */
package com.soltavex.huiju.modules.colleaguecircle.adapter;

import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.support.lib.MyAsyncTask;

class ReplyClickListener implements View.OnClickListener {
    final ColleagueCircleAdapter adapter;

    ReplyClickListener(ColleagueCircleAdapter colleagueCircleAdapter) {
        this.adapter = colleagueCircleAdapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.replyPopup.isShowing()) {
            adapter.replyPopup.dismiss();
        }
        adapter.activity.showWaitCover(true, adapter.activity.getString(R.string.publish_wait));
        // The old task is cancelled and a new one made from the adapter's taskFactory for this
        // send.
        adapter.replyTask.cancel(true);
        adapter.replyTask = null;
        adapter.replyTask = adapter.taskFactory.createTask(adapter);
        adapter.replyTask.executeOnExecutor(MyAsyncTask.EXECUTOR, new String[]{"addReplyTask"});
    }
}
