/*
 * Timer task that posts code 10 to the launch screen's handler, which opens the prologue.
 */
package com.soltavex.huiju.ui.activity;

import java.util.TimerTask;

class WelcomeHomeTask extends TimerTask {
    final WelcomeActivity activity;

    WelcomeHomeTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(10);
    }
}
