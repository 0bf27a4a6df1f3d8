/*
 * Applies the list screen's task results as messages. Code 0 hands a new ArrayList of entries and
 * the message's Bundle to refreshItems. Code 1 reports that there is no more history, code 2 shows
 * the type filter, and 100 toasts an error string. Every case except 2 ends the pull-to-refresh
 * animation and clears hasPendingLoad, so PullRefreshListener accepts the next pull.
 */
package com.soltavex.huiju.modules.notify.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hybj.huiju.R;
import com.soltavex.huiju.bean.InfoListBean;

import java.util.ArrayList;

class NotifyListHandler extends Handler{
    final NotifyActivity activity;
    NotifyListHandler(NotifyActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case 0:
                // 获得最新信息列表后，更新界面。
                activity.refreshScrollView.onRefreshComplete();
                activity.showWaitCover(false,null);
                activity.hasPendingLoad=false;
                // msg.obj must be an ArrayList of InfoListBean. The unchecked cast fails only when
                // the list is read, not here.
                activity.refreshItems((ArrayList<InfoListBean>) msg.obj,msg.getData());
                break;
            case 1:
                // 获得历史信息记录，无新的数据可更新。
                activity.refreshScrollView.onRefreshComplete();
                activity.showWaitCover(false,null);
                activity.hasPendingLoad=false;
                Toast.makeText(activity,activity.getString(R.string.get_null_history_data),Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // 演示筛选列表。
                activity.showTypeFilter();
                break;
            case 100:
                activity.refreshScrollView.onRefreshComplete();
                activity.showWaitCover(false,null);
                Toast.makeText(activity,(String)msg.obj, Toast.LENGTH_SHORT).show();
                activity.hasPendingLoad=false;
                break;
            default:
                activity.showWaitCover(false,null);
                activity.refreshScrollView.onRefreshComplete();
                activity.hasPendingLoad=false;
        }
    }
}
