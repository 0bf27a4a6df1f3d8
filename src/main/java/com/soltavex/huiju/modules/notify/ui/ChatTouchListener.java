/*
 * Handles touches on the comment bar of the notification detail screen. Pressing shows the focused
 * chat icon. Releasing inside the bar restores the normal icon and opens the comments screen for
 * the current detail. Dragging above the bar's top edge restores the icon, and a release there
 * opens nothing.
 */
package com.soltavex.huiju.modules.notify.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.ui.UIHelper;

class ChatTouchListener implements View.OnTouchListener {
    final NotifyDetailActivity activity;

    ChatTouchListener(NotifyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = true;
        // Y is relative to the bar, so only leaving through the top edge cancels. A release to the
        // side or below, with y >= 0, still opens the comments.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i("NotifyDetailActivity", "ACTION_DOWN");
                activity.chatImage
                        .setImageDrawable(activity.getResources().getDrawable(
                                R.drawable.bottom_icon_chat_focus));
                // Returning true on ACTION_DOWN is what makes Android deliver the MOVE and UP
                // events that follow.
                result = true;
                break;
            case MotionEvent.ACTION_UP:
                Log.i("NotifyDetailActivity", "ACTION_UP");
                // For example, a release at y = -5 after dragging up skips opening, and the MOVE
                // branch has already reset the icon.
                if ((event.getY() >= 0)) {
                    activity.chatImage
                            .setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.bottom_icon_chat_nor));
                    // Passes the loaded detail, the literal "1", and the type and id of the list
                    // entry the activity was opened with.
                    UIHelper.openCommentsActivity(activity,
                            activity.detail, "1", activity.info.getType(), activity.info.getId());
                }
                result = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getY() < 0) {
                    activity.chatImage
                            .setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.bottom_icon_chat_nor));
                }
                break;
        }
        return result;
    }
}
