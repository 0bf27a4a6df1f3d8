/*
 * Toasts the String carried in each message's obj on the activity, whatever its what code, so
 * every message sent here must carry text.
 */
package com.soltavex.huiju.modules.task.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CheckDetailHandler extends Handler {
       final CheckDetailActivity activity;
        CheckDetailHandler(CheckDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
        }
    };
