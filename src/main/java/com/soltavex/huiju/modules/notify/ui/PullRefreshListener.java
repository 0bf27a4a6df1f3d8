package com.soltavex.huiju.modules.notify.ui;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.soltavex.huiju.support.lib.MyAsyncTask;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView>{
    final NotifyActivity activity;
    PullRefreshListener(NotifyActivity activity){
        this.activity = activity;
    }
    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        if(!activity.hasPendingLoad){
            activity.hasPendingLoad = true;
            if(activity.refreshScrollView.q()){
                activity.notifyTask.cancel(true);
                activity.notifyTask = null;
                activity.notifyTask = activity.taskFactory.createTask(activity);
                activity.notifyTask.executeOnExecutor(MyAsyncTask.TASK_EXECUTOR, new String[]{"getNotifyTask", "top", activity.currentType});
            }else if(activity.refreshScrollView.r()){
                activity.notifyTask.cancel(true);
                activity.notifyTask = null;
                activity.notifyTask = activity.taskFactory.createTask(activity);
                activity.notifyTask.executeOnExecutor(MyAsyncTask.TASK_EXECUTOR, new String[]{"getNotifyTask", "bottom", activity.currentType});
            }
        }else{
            activity.refreshScrollView.h();
            activity.hasPendingLoad = false;
        }
    }
}
