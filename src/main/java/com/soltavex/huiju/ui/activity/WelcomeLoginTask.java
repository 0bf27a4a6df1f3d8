/*
 * Timer task that posts code 11 to the launch screen's handler, which opens the login screen.
 */
package com.soltavex.huiju.ui.activity;

import java.util.TimerTask;

class WelcomeLoginTask extends TimerTask {
    final WelcomeActivity activity;

    WelcomeLoginTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(11);
    }
}
