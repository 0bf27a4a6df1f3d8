/*
 * Toggles LoginActivity's auto-login flag, saving it and swapping the checkbox image.
 */
package com.soltavex.huiju.ui.activity;

import android.view.View;

import com.hybj.huiju.R;

class AutoLoginToggleListener implements View.OnClickListener {
    final LoginActivity activity;

    AutoLoginToggleListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.autoLogin) {
            activity.autoLogin = false;
            activity.saveAutoLogin("false");
            activity.autoLoginImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.checkbox_nor));
        } else {
            activity.autoLogin = true;
            // Enabling auto login also turns remember-me on and saves it, so auto login is never
            // left on without remember-me; disabling leaves remember-me as it was.
            activity.rememberMe = true;
            activity.saveAutoLogin("true");
            activity.autoLoginImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.checkbox_focus));
            activity.saveRememberMe("true");
            activity.rememberMeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.checkbox_focus));
        }
    }
}
