/*
 * Opens the comment popup at the bottom of the title view and calls postRefresh.
 */
package com.soltavex.huiju.ui.activity;

import android.view.Gravity;
import android.view.View;

class CommentsPopupListener implements View.OnClickListener {
    final CommentsActivity activity;

    CommentsPopupListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.showAtLocation(activity.titleView, Gravity.BOTTOM, 0, 0);
        activity.postRefresh();
    }
}
