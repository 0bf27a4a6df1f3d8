/*
 * Sends taps on the comments back control to the activity's back handling.
 */
package com.soltavex.huiju.ui.activity;

import android.view.View;

class CommentsBackListener implements View.OnClickListener {
    final CommentsActivity activity;

    CommentsBackListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
