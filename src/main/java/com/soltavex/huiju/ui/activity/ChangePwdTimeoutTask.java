/*
 * Timer task that reports a password change as failed if the activity is still loading when it
 * fires.
 */
package com.soltavex.huiju.ui.activity;

import android.os.Message;

import java.util.TimerTask;

class ChangePwdTimeoutTask extends TimerTask {
    final ChangePwdActivity activity;

    ChangePwdTimeoutTask(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Still waiting when the timer fires: report the failure
        if (activity.loading) {
            Message message = new Message();
            // Code 100 is routed through ChangePwdHandler, which clears the loading state and
            // toasts this text on the UI thread.
            message.what = 100;
            message.obj = "密码修改失败";
            activity.handler.sendMessage(message);
        }
    }
}
