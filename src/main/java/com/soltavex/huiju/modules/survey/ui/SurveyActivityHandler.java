/*
 * Applies SurveyActivity results on the handler's thread. what 0 merges the list carried in obj
 * using the attached bundle, and what 3 rebuilds the type filter. loadData runs after every
 * message, whatever its what code.
 */
package com.soltavex.huiju.modules.survey.ui;

import android.os.Handler;
import android.os.Message;

import com.soltavex.huiju.bean.InfoListBean;

import java.util.ArrayList;

class SurveyActivityHandler extends Handler {
    SurveyActivityHandler(SurveyActivity activity) {
        this.activity = activity;
    }

    private final SurveyActivity activity;

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0: // 获取信息列表
            activity.handleInfoList((ArrayList<InfoListBean>) msg.obj, msg.getData());
            break;
        case 3:
            activity.populateTypeFilter();
            break;
        }
        activity.loadData();
    }
}
