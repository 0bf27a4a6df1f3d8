/*
 * Toggles LoginActivity's remember-me flag, saving it and swapping the checkbox image.
 */
package com.soltavex.huiju.ui.activity;

import android.view.View;

import com.hybj.huiju.R;

class RememberToggleListener implements View.OnClickListener {
    final LoginActivity activity;

    RememberToggleListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.rememberMe) {
            activity.rememberMe = false;
            // Turning remember-me off also turns auto login off and saves it, so auto login cannot
            // stay on without remember-me.
            activity.autoLogin = false;
            activity.saveAutoLogin("false");
            activity.autoLoginImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.checkbox_nor));
            activity.saveRememberMe("false");
            activity.rememberMeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.checkbox_nor));
        } else {
            activity.rememberMe = true;
            activity.saveRememberMe("true");
            activity.rememberMeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.checkbox_focus));
        }
    }
}
