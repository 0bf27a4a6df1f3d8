/*
 * Drives LoginActivity's login flow on the UI thread and hides the wait indicator once a result
 * comes back.
 */
package com.soltavex.huiju.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.soltavex.huiju.support.lib.MyAsyncTask;

class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Code 0 starts the login task, reading the name and password fields at the moment the
            // message is handled.
            case 0:
                // The spare task is cancelled and replaced, so only one login request is running.
                activity.spareTask.cancel(true);
                activity.spareTask = null;
                activity.spareTask = activity.taskFactory.createTask(activity);
                activity.spareTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, new String[]{"login", activity.loginNameEdit.getText().toString(), activity.loginPwdEdit.getText().toString()});
                break;
            case 1:
                // Code 1: the wait indicator is hidden before onLoginSuccess runs.
                activity.showWait(false, null);
                activity.onLoginSuccess();
                break;
            case 100: {
                // Code 100 toasts the error text in msg.obj, which must be a String; any other
                // code only hides the wait indicator.
                activity.showWait(false, null);
                Toast.makeText(activity, (String)msg.obj, 0).show();
            }
            break;
            default:
                activity.showWait(false, null);
                break;
        }
    }
}
