/*
 * Keeps the detail activity's anonymousReply flag equal to the anonymous check box, copying the
 * new state into it on every checked change.
 */
package com.soltavex.huiju.modules.colleaguecircle.ui;

import android.widget.CompoundButton;

class AnonymousCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ColleagueSubDetailActivity activity;

    AnonymousCheckedListener(ColleagueSubDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.anonymousReply = isChecked;
    }
}
