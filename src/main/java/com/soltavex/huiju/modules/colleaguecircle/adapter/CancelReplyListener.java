/*
 * Cancel button of the reply popup. It clears the reply text and unticks the anonymous box, then
 * dismisses the popup if it is showing, so the next reply opens blank.
 */
package com.soltavex.huiju.modules.colleaguecircle.adapter;

import android.view.View;

class CancelReplyListener implements View.OnClickListener {
    final ColleagueCircleAdapter adapter;

    CancelReplyListener(ColleagueCircleAdapter colleagueCircleAdapter) {
        this.adapter = colleagueCircleAdapter;
    }

    @Override
    public void onClick(View view) {
        adapter.replyContent.setText("");
        adapter.anonymousCheckBox.setChecked(false);
        if (adapter.replyPopup.isShowing()) {
            adapter.replyPopup.dismiss();
        }
    }
}
