/*
 * Main-thread router for the launch screen's outcomes. Code 10 opens the prologue and closes the
 * launch screen, 11 opens login, 100 toasts the String in obj and opens login, and 1 waits one
 * second before opening the main screen and closing.
 */
package com.soltavex.huiju.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.soltavex.huiju.ui.UIHelper;

class WelcomeHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 10:
                UIHelper.openPrologueActivity(activity);
                activity.finish();
                break;
            case 11:
                UIHelper.openLoginActivity(activity);
                // Codes 11 and 100 leave the launch screen open beneath the login screen.
                break;
            case 100:
                String obj = (String) msg.obj;
                Toast.makeText(activity, obj, Toast.LENGTH_SHORT).show();
                UIHelper.openLoginActivity(activity);
                break;
            case 1:
                try {
                    // The one-second sleep runs on the main thread, holding it before the main
                    // screen opens.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                UIHelper.openMainActivity(activity);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
