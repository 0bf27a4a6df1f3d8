/*
 * Applies the outcomes that the detail screen posts as messages on the thread that owns this
 * handler. Code 0 binds the detail, 1002 opens the downloaded PDF, 100 toasts an error string, and
 * any other code just removes the wait cover.
 */
package com.soltavex.huiju.modules.notify.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DetailHandler extends Handler {
    final NotifyDetailActivity activity;

    DetailHandler(NotifyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // 更新界面
                activity.bindDetail();
                activity.showWaitCover(false, null);
                break;
            case 1002:
                // 文件下载完毕，打开文件
                activity.openPdf();
                break;
            case 100:
                activity.showWaitCover(false, null);
                // msg.obj must be a String for code 100; every sender in the detail activity sets
                // it that way.
                Toast.makeText(activity, (String) msg.obj,
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                activity.showWaitCover(false, null);
        }
    }
}
