/*
 * Applies the read plan list's detail-request results. On success it shows the data, and on code
 * 100 it toasts the text. In every branch it ends the pull-to-refresh and hides the wait
 * indicator.
 */
package com.soltavex.huiju.modules.readplan.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.soltavex.huiju.bean.InfoDetailBean;

class ReadPlanHandler extends Handler {

    final ReadPlanActivity activity;

    ReadPlanHandler(final ReadPlanActivity act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        /* 成功 */
        case 0:
            activity.showDetail((InfoDetailBean) msg.obj, msg.getData());
            activity.refreshView.onRefreshComplete();
            activity.setWaitVisible(false, null);
            // Clearing hasLoaded in each branch lets ReadPlanRefreshListener send a new request on
            // the next pull. While it stays true, a pull only completes the refresh.
            activity.hasLoaded = false;
            break;
        /* 失败 */
        case 100:
            activity.refreshView.onRefreshComplete();
            activity.setWaitVisible(false, null);
            Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT)
                    .show();
            activity.hasLoaded = false;
            break;
        /* 其它情况 */
        default:
            activity.setWaitVisible(false, null);
            activity.refreshView.onRefreshComplete();
            activity.hasLoaded = false;
            break;
        }
    }
}
