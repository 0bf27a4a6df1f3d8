/*
 * Moves detail results onto the main thread: code 0 binds the detail, and loadData runs after
 * every message to end loading.
 */
package com.soltavex.huiju.modules.activity.ui;

import android.os.Handler;
import android.os.Message;

class DetailHandler extends Handler {
    private final ActivityDetailActivity activity;

    DetailHandler(ActivityDetailActivity ac) {
        this.activity = ac;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.bindDetail();
                break;
        }

        activity.loadData();
    }
}
