package com.soltavex.huiju.modules.colleaguecircle.ui;

import android.view.View;

/**
 * The replies tab (in the list header and in the floating bar): the list shows the replies and
 * pulls load replies.
 */
class ShowRepliesTabClickListener implements View.OnClickListener {
    final ColleagueSubDetailActivity activity;

    ShowRepliesTabClickListener(ColleagueSubDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Unlike the approvals tab, no load starts here. Pulls after this use reply mode.
        activity.replyMode = ColleagueSubDetailActivity.TYPE_REPLY;
        activity.showReplyTab();
    }
}
