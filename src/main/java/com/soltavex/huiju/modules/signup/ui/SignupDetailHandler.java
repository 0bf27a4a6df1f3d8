/*
 * Applies result messages to the signup detail screen. Every case first hides the wait cover. Code
 * 0 then shows the loaded detail, code 1 reports a finished signup change back to the caller and
 * closes the screen, and code 100 toasts the text carried in obj.
 */
package com.soltavex.huiju.modules.signup.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hybj.huiju.R;

class SignupDetailHandler extends Handler {
    final SignupDetailActivity activity;

    SignupDetailHandler(SignupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            activity.showWaitCover(false, null);
            activity.loadDetail();
            break;
        case 1:
            activity.showWaitCover(false, null);
            // State 3 means the user was already signed up, so this was a cancellation
            Intent _intent = new Intent();
            if (activity.signupItem.getState() == 3) {
                Toast.makeText(activity, activity.getString(R.string.cancel_signup_success),
                        Toast.LENGTH_SHORT).show();
                // Example: an item in state 3 gives the cancel toast and "signup" = 4; an item in
                // any other state gives the post toast and "signup" = 3.
                _intent.putExtra("signup", 4);
            } else {
                Toast.makeText(activity, activity.getString(R.string.post_signup_success),
                        Toast.LENGTH_SHORT).show();
                _intent.putExtra("signup", 3);
            }
            _intent.putExtra("id", activity.signupItem.getId());
            // Result code 100 and the intent are set before onBackPressed, so the caller receives
            // them when this screen closes.
            activity.setResult(100, _intent);
            activity.onBackPressed();
            break;
        case 100:
            activity.showWaitCover(false, null);
            Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
            break;
        default:
            activity.showWaitCover(false, null);
            break;
        }
    }
}
