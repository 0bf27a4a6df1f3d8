/*
 * Main-thread handler for the statistics screen: code 0 starts the page load, code 100 hides the
 * wait cover and toasts the String in obj, and any other code only hides the cover.
 */
package com.soltavex.huiju.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class StatisticHandler extends Handler {
    final StatisticActivity activity;

    StatisticHandler(StatisticActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.loadStatisticPage();
                break;
            case 100:
                activity.setWaitVisible(false, null);
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT)
                        .show();
                break;
            default:
                activity.setWaitVisible(false, null);
                break;
        }
    }
}
