/*
 * Discards the reply draft on click: empties the reply input, unchecks the anonymous box, and
 * closes the reply popup only if it is showing.
 */
package com.soltavex.huiju.modules.colleaguecircle.ui;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {
    final ColleagueSubDetailActivity activity;

    ClearInputClickListener(ColleagueSubDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.replyInput.setText("");
        activity.anonymousCheck.setChecked(false);
        if (activity.replyPopup.isShowing()) {
            activity.replyPopup.dismiss();
        }
    }
}
