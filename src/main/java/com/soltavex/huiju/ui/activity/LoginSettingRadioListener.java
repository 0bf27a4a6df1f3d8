/*
 * Sets LoginSettingActivity's debug flag from the radio group.
 */
package com.soltavex.huiju.ui.activity;

import android.widget.RadioGroup;

class LoginSettingRadioListener implements RadioGroup.OnCheckedChangeListener{
    final LoginSettingActivity activity;

    LoginSettingRadioListener(LoginSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Debug mode is on only when the checked button is debugRadio; any other choice turns it
        // off.
        if (checkedId == activity.debugRadio.getId()) {
            activity.debugMode = true;
        } else {
            activity.debugMode = false;
        }
    }
}
