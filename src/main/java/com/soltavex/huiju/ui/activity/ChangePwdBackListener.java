/*
 * Sends taps on the password-change back control to the activity's normal back handling.
 */
package com.soltavex.huiju.ui.activity;

import android.view.View;

class ChangePwdBackListener implements View.OnClickListener {
    final ChangePwdActivity activity;

    ChangePwdBackListener(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
