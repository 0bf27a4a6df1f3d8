/*
 * Sends a tap on the signup screen's back control to the activity's onBackPressed, the same path
 * as the system back key.
 */
package com.soltavex.huiju.modules.signup.ui;

import android.view.View;

class SignupBackClickListener implements View.OnClickListener {
    final SignupActivity activity;

    SignupBackClickListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.onBackPressed();
    }
}
