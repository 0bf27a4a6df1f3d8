/*
 * Applies background results to the signup list screen. Every code except 3 stops the
 * pull-to-refresh indicator, hides the wait cover and clears isLoading, including the default case
 * for unknown codes. Code 0 also hands the list and the message's data bundle to loadInfoList.
 */
package com.soltavex.huiju.modules.signup.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoListBean;

import java.util.ArrayList;

class SignupHandler extends Handler {
    final SignupActivity activity;

    SignupHandler(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 0: list loaded, 1: no more data, 3: show type filter, 100: error text in obj
        switch (msg.what) {
        case 0:
            activity.showWaitCover(false, null);
            activity.listView.onRefreshComplete();
            activity.isLoading = false;
            activity.loadInfoList((ArrayList<InfoListBean>) msg.obj, msg.getData());
            break;
        case 1:
            activity.listView.onRefreshComplete();
            activity.showWaitCover(false, null);
            activity.isLoading = false;
            Toast.makeText(activity, activity.getString(R.string.get_null_history_data),
                    Toast.LENGTH_SHORT).show();
            break;
        // Code 3 leaves the cover, the refresh state and isLoading untouched, because it ends no
        // list load and only builds the type filter.
        case 3:
            activity.initFilter();
            break;
        case 100:
            activity.listView.onRefreshComplete();
            activity.showWaitCover(false, null);
            Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
            activity.isLoading = false;
            break;
        default:
            activity.showWaitCover(false, null);
            activity.listView.onRefreshComplete();
            activity.isLoading = false;
            break;
        }
    }
}
