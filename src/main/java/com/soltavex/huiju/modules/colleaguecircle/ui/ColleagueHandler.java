package com.soltavex.huiju.modules.colleaguecircle.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hybj.huiju.R;
import com.soltavex.huiju.modules.colleaguecircle.bean.CircleListBean;

import java.util.ArrayList;

/**
 * Turns the circle list task's messages into UI updates: 0 a page of subjects, 1 no more data,
 * 100 a failure text in obj. Every message ends the refresh and the wait state.
 */
class ColleagueHandler extends Handler {
    final ColleagueActivity activity;

    ColleagueHandler(ColleagueActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // For 0, obj must hold an ArrayList<CircleListBean>, and the Bundle travels with
                // it to addSubjects.
                activity.addSubjects((ArrayList<CircleListBean>) msg.obj, msg.getData());
                break;
            case 1:
                Toast.makeText(activity, activity.getString(R.string.get_null_history_data), Toast.LENGTH_SHORT).show();
                break;
            case 100:
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
        }
        // Runs for every code, even unknown ones. Clearing isLoading last lets the next pull start
        // a load.
        activity.subjectList.onRefreshComplete();
        activity.showWaitCover(false, null);
        activity.isLoading = false;
    }
}
