/*
 * Opens the login settings screen from the login screen.
 */
package com.soltavex.huiju.ui.activity;

import android.view.View;

import com.soltavex.huiju.ui.UIHelper;

class ForgetPwdClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ForgetPwdClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UIHelper.openLoginSettingActivity(activity);
    }
}
