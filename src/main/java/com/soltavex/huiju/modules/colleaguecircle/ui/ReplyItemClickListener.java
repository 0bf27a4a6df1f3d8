/*
 * Stores the tapped reply as replyTarget and drops the list popup onto that row.
 */
package com.soltavex.huiju.modules.colleaguecircle.ui;

import android.view.View;
import android.widget.AdapterView;

import com.soltavex.huiju.modules.colleaguecircle.bean.ReplyBean;

class ReplyItemClickListener implements AdapterView.OnItemClickListener {
    final ColleagueSubDetailActivity activity;

    ReplyItemClickListener(ColleagueSubDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first four list positions come before the replies, so position p maps to replies
        // index p - 4; tapping position 6 selects replies.get(2), and positions 0 to 3 are
        // ignored.
        if (position - 4 >= 0) {
            activity.replyTarget = (ReplyBean) activity.replies.get(position - 3 - 1);
            activity.listPopup.showAsDropDown(view, view.getWidth() / 3, -view.getHeight() + 20);
        }
    }
}
