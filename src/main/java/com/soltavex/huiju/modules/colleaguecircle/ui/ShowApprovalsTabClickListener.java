package com.soltavex.huiju.modules.colleaguecircle.ui;

import android.view.View;

/**
 * The approvals tab (in the list header and in the floating bar): the list shows the approvals,
 * loaded the first time the tab opens, and pulls load approvals.
 */
class ShowApprovalsTabClickListener implements View.OnClickListener {
    final ColleagueSubDetailActivity activity;

    ShowApprovalsTabClickListener(ColleagueSubDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The mode is set first, so loadApprovals and later pulls already see approval mode.
        activity.replyMode = ColleagueSubDetailActivity.TYPE_APPROVAL;
        activity.showApprovalTab();
        activity.loadApprovals();
    }
}
