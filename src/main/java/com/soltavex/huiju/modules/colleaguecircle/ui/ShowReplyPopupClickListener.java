/*
 * Opens the reply popup at the bottom of the root view, runs postDelayedTask, and clears
 * replyingToReply, which ReplyBoxClickListener sets when answering a chosen reply.
 */
package com.soltavex.huiju.modules.colleaguecircle.ui;

import android.view.Gravity;
import android.view.View;

class ShowReplyPopupClickListener implements View.OnClickListener {
    final ColleagueSubDetailActivity activity;

    ShowReplyPopupClickListener(ColleagueSubDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.replyPopup.showAtLocation(activity.rootView, Gravity.BOTTOM, 0, 0);
        activity.postDelayedTask();
        activity.replyingToReply = false;
    }
}
