/*
 * Applies load results to MyCreditActivity on the handler's thread, choosing the branch by the
 * msg.what that onBundleResult set. Every branch hides the wait cover, stops the pull-to-refresh
 * spinner and clears isLoading so that another refresh can start.
 */
package com.soltavex.huiju.modules.credit.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.soltavex.huiju.modules.credit.bean.MyCreditBean;

class ResultHandler
        extends Handler {

    final MyCreditActivity activity;

    ResultHandler(MyCreditActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // On success, msg.obj holds the MyCreditBean; its top-10 list refills the adapter and
            // its credit value is shown as text.
            case 0:
                activity.showWaitCover(false, null);

                activity.refreshView.onRefreshComplete();
                activity.isLoading = false;

                MyCreditBean bean = (MyCreditBean) msg.obj;
                activity.adapter.setCreditRanks(bean.getTop10());
                activity.adapter.notifyDataSetChanged();
                activity.myCreditView.setText(bean.getMycredit() + "");
                break;
            // Code 100 shows a toast with the prepared error text; other failure codes end
            // silently in the default branch.
            case 100:
                activity.refreshView.onRefreshComplete();
                activity.showWaitCover(false, null);
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                activity.isLoading = false;
                break;
            default:
                activity.showWaitCover(false, null);
                activity.refreshView.onRefreshComplete();
                activity.isLoading = false;
                break;
        }
    }
}
