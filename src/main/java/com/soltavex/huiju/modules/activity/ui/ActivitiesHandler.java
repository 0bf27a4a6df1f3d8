/*
 * Runs activity results on the looper of the thread that created it in onCreate, dispatching by
 * message code. Code 0 merges a page of activities, and code 3 rebuilds the filter popup. loadData
 * follows every message, so the wait cover and refresh indicator are cleared even for an unknown
 * code.
 */
package com.soltavex.huiju.modules.activity.ui;

import android.os.Handler;
import android.os.Message;

import com.soltavex.huiju.bean.InfoListBean;

import java.util.ArrayList;

class ActivitiesHandler extends Handler {
    private final ActivitiesActivity activity;

    ActivitiesHandler(ActivitiesActivity ac) {
        this.activity = ac;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                ArrayList<InfoListBean> data = (ArrayList<InfoListBean>) msg.obj;
                activity.handleActivityData(data, msg.getData());
                break;
            case 3:
                activity.showInfoTypes();
                break;
        }

        activity.loadData();
    }
}
