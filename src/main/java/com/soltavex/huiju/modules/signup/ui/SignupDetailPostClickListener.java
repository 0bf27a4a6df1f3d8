/*
 * Starts a signup submission on a tap, showing the wait cover with the wait_post_signup text
 * first; SignupDetailHandler hides the cover when a result message arrives.
 */
package com.soltavex.huiju.modules.signup.ui;

import android.view.View;

import com.hybj.huiju.R;

class SignupDetailPostClickListener implements View.OnClickListener {

    final SignupDetailActivity activity;

    SignupDetailPostClickListener(SignupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showWaitCover(true, activity.getString(R.string.wait_post_signup));
        activity.submitSignup();
    }
}
