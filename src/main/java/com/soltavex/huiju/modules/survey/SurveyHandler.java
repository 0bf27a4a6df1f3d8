/*
 * Shows survey errors sent by SurveyTaskController's background fetches, using the static activity
 * last passed to getInstance. Code 1 toasts get_null_history_data, and code 100 toasts the text in
 * obj.
 */
package com.soltavex.huiju.modules.survey;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hybj.huiju.R;

class SurveyHandler extends Handler {
    final SurveyTaskController controller;

    SurveyHandler(SurveyTaskController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
            Toast.makeText(SurveyTaskController.activity,
                    SurveyTaskController.activity.getString(R.string.get_null_history_data),
                    Toast.LENGTH_SHORT).show();
            break;
        case 100:
            Toast.makeText(SurveyTaskController.activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
        // loadData runs after every message, whatever its code, so the activity reloads even after
        // an error.
        SurveyTaskController.activity.loadData();
    }
}
