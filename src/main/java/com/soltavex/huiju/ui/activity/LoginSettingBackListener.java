/*
 * Sends taps on the login-settings back control to the activity's back handling.
 */
package com.soltavex.huiju.ui.activity;

import android.view.View;

class LoginSettingBackListener implements View.OnClickListener {
    final LoginSettingActivity activity;

    LoginSettingBackListener(LoginSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
