/*
 * Runs on the UI thread to end ChangePwdActivity's loading state when a result or failure message
 * arrives.
 */
package com.soltavex.huiju.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ChangePwdHandler extends Handler {
    final ChangePwdActivity activity;

    ChangePwdHandler(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes 0 and 100 both stop loading and toast msg.obj, which must be a String; any other
        // code only stops loading.
        switch (msg.what) {
            case 0:
                activity.setLoadingState(false, null);
                Toast.makeText(activity.getApplicationContext(), (String)msg.obj, Toast.LENGTH_SHORT).show();
                break;
            case 100: {
                activity.setLoadingState(false, null);
                Toast.makeText(activity.getApplicationContext(), (String)msg.obj, Toast.LENGTH_SHORT).show();
            }
            break;
            default:
                activity.setLoadingState(false, null);
                break;
        }
    }
}
