/*
 * Applies one info type as the list filter when its entry is tapped: it closes the filter popup if
 * it is open, shows the wait cover with the wait_trains_data text, and reloads the list from the
 * top.
 */
package com.soltavex.huiju.modules.signup.ui;

import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoTypeBean;

class InfoTypeClickListener implements View.OnClickListener {

    final SignupActivity activity;
    final InfoTypeBean infoType;

    InfoTypeClickListener(SignupActivity activity, InfoTypeBean infoType) {
        this.activity = activity;
        this.infoType = infoType;
    }

    @Override
    public void onClick(View v) {
        if (activity.filterPopup.isShowing()) {
            activity.filterPopup.dismiss();
        }
        activity.showWaitCover(true, activity.getString(R.string.wait_trains_data));
        activity.typeId = infoType.getId();
        activity.getSignupList("top");
    }
}
