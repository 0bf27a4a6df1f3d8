/*
 * Save-button listener for the login settings screen: it copies the screen's debug flag and
 * trimmed server address into the global context, rebuilds its URLs, then leaves the screen.
 */
package com.soltavex.huiju.ui.activity;

import android.view.View;

import com.soltavex.huiju.app.GlobalContext;

class LoginSettingSaveListener implements View.OnClickListener {
    final LoginSettingActivity activity;

    LoginSettingSaveListener(LoginSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GlobalContext.debugMode = activity.debugMode;
        GlobalContext.getInstance().setHost(activity.serverIpEdit.getText().toString().trim());
        GlobalContext.getInstance().refreshUrls();
        activity.onBackPressed();
    }
}
