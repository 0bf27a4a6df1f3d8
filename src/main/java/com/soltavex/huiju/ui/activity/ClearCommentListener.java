/*
 * Empties the comment input and closes the comment popup if it is open.
 */
package com.soltavex.huiju.ui.activity;

import android.view.View;

class ClearCommentListener implements View.OnClickListener {
    final CommentsActivity activity;

    ClearCommentListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.commentInput.setText("");
        if (activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
    }
}
