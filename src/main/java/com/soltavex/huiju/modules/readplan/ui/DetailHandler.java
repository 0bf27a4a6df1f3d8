/*
 * Handles, on the main thread, the results that ReadPlanDetailActivity posts from onBundleResult
 * and the validation errors from SubmitExchangeListener. Every branch hides the wait cover.
 */
package com.soltavex.huiju.modules.readplan.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hybj.huiju.R;

class DetailHandler extends Handler {

    final ReadPlanDetailActivity activity;

    DetailHandler(final ReadPlanDetailActivity act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        // what 0 is MSG_SUCCESS, which is posted only after detailInfo has been stored, so
        // showDetail reads the new data.
        case 0:// 成功则显示详情
            activity.showWaitCover(false, null);
            activity.showDetail();
            break;
        case 1:// 兑换成功
               // 减积分，提示
            activity.showWaitCover(false, null);
            // Credits are deducted only in the local login bean, using the price in the current
            // detailInfo.
            activity.deductCredits();
            Toast.makeText(activity, activity.getString(R.string.exchange_success), Toast.LENGTH_LONG).show();
            break;
        // what 100 carries its text in obj. onBundleResult uses the callback's code as what, so a
        // failure's text is toasted only when that code is 100.
        case 100:
            activity.showWaitCover(false, null);
            Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT)
                    .show();
            break;

        default:
            activity.showWaitCover(false, null);
            break;
        }
    }

}
