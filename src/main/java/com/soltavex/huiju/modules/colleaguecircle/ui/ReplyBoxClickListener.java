/*
 * Opens the reply box for answering a chosen reply: closes the list popup if open, shows the reply
 * popup at the bottom of the root view, sets replyingToReply and runs postDelayedTask.
 */
package com.soltavex.huiju.modules.colleaguecircle.ui;

import android.view.Gravity;
import android.view.View;

class ReplyBoxClickListener implements View.OnClickListener {
    final ColleagueSubDetailActivity activity;

    ReplyBoxClickListener(ColleagueSubDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.listPopup.isShowing()) {
            activity.listPopup.dismiss();
        }
        activity.replyPopup.showAtLocation(activity.rootView, Gravity.BOTTOM, 0, 0);
        activity.replyingToReply = true;
        activity.postDelayedTask();
    }
}
