/*
 * Starts a login attempt when the login control is tapped.
 */
package com.soltavex.huiju.ui.activity;

import android.view.View;

class LoginClickListener implements View.OnClickListener{
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.attemptLogin();
    }
}
