/*
 * Handles on the UI thread the messages that MasterXuActivity.onBundleResult posts. Every branch
 * ends the pull-to-refresh animation, hides the wait cover and clears the activity's loading flag.
 * what 0 also hands the detail and payload to onDetailLoaded, while 100 and 1010 also show a
 * toast.
 */
package com.soltavex.huiju.modules.masterxu.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoDetailBean;

class MasterXuHandler extends Handler {
    final MasterXuActivity activity;

    MasterXuHandler(MasterXuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0: {
                InfoDetailBean bean = (InfoDetailBean) msg.obj;
                activity.onDetailLoaded(bean, msg.getData());

                activity.refreshView.onRefreshComplete();
                activity.setLoadingState(false, null);

                activity.loading = false;

                break;
            }

            case 1010:
                activity.refreshView.onRefreshComplete();
                activity.setLoadingState(false, null);

                activity.loading = false;

                // 1010 shows a fixed string resource rather than any text in obj.
                Toast.makeText(activity, activity.getString(R.string.get_null_history_data), Toast.LENGTH_SHORT).show();
                break;

            case 100: {
                activity.refreshView.onRefreshComplete();
                activity.setLoadingState(false, null);

                activity.loading = false;

                // For code 100, obj is the text onBundleResult built from the detail error string
                // and the callback's error.
                String error = (String) msg.obj;
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                break;
            }

            default:
                activity.setLoadingState(false, null);

                activity.refreshView.onRefreshComplete();
                activity.loading = false;
                break;
        }
    }
}
