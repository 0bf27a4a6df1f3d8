/*
 * Sends a tap on the signup detail screen's back control to the activity's onBackPressed, the same
 * path as the system back key.
 */
package com.soltavex.huiju.modules.signup.ui;

import android.view.View;

class SignupDetailBackClickListener implements View.OnClickListener {

    final SignupDetailActivity activity;

    SignupDetailBackClickListener(SignupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
