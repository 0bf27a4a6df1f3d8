/*
 * Opens the add-ask screen, with argument 1, when the detail screen's right top-bar button is
 * clicked.
 */
package com.soltavex.huiju.modules.notify.ui;

import android.view.View;

import com.soltavex.huiju.ui.UIHelper;

class DetailActionListener implements View.OnClickListener {
    final NotifyDetailActivity activity;

    DetailActionListener(NotifyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UIHelper.openAddAskActivity(activity, 1);
    }
}
