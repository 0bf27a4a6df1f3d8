/*
 * Turns controller messages into toasts on the static ActivityTaskController.activity. A what of 1
 * shows the no-more-history string, and 100 shows the String carried in obj. After every message,
 * whatever its what, it calls that activity's loadData, so each failure or end-of-list notice also
 * triggers a reload.
 */
package com.soltavex.huiju.modules.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hybj.huiju.R;

/**
 * Activity TaskController Handler
 */
class ActivityHandler extends Handler {
    final ActivityTaskController controller;

    ActivityHandler(ActivityTaskController taskController) {
        this.controller = taskController;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1:
                Toast.makeText(ActivityTaskController.activity, ActivityTaskController.activity.getString(R.string.get_null_history_data), Toast.LENGTH_SHORT).show();
                break;
            case 100:
                Toast.makeText(ActivityTaskController.activity, ((String) msg.obj), Toast.LENGTH_SHORT).show();
                break;
        }
        ActivityTaskController.activity.loadData();
    }
}
