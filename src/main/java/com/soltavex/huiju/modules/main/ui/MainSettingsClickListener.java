/*
 * Handles a click by opening the notify activity through UIHelper, with the held MainActivity as
 * context; the clicked view is ignored.
 */
package com.soltavex.huiju.modules.main.ui;

import android.view.View;

import com.soltavex.huiju.ui.UIHelper;

class MainSettingsClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainSettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UIHelper.openNotifyActivity(activity);
    }
}
