/*
 * Starts a list load for each pull on the list screen. A pull from the top loads newest entries
 * and a pull from the bottom loads older ones, both for currentType. hasPendingLoad lets only one
 * load run at a time.
 */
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
        // A pull during a pending load only ends the animation and clears the flag, so the next
        // pull starts a load.
        if(!activity.hasPendingLoad){
            activity.hasPendingLoad = true;
            // A mode other than these two starts nothing and leaves hasPendingLoad set until the
            // next pull clears it.
            if(activity.refreshScrollView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
                // The running task is cancelled and replaced, because a started task is never
                // started again.
                activity.notifyTask.cancel(true);
                activity.notifyTask = null;
                activity.notifyTask = activity.taskFactory.createTask(activity);
                activity.notifyTask.executeOnExecutor(MyAsyncTask.TASK_EXECUTOR, new String[]{"getNotifyTask", "top", activity.currentType});
            }else if(activity.refreshScrollView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
                activity.notifyTask.cancel(true);
                activity.notifyTask = null;
                activity.notifyTask = activity.taskFactory.createTask(activity);
                activity.notifyTask.executeOnExecutor(MyAsyncTask.TASK_EXECUTOR, new String[]{"getNotifyTask", "bottom", activity.currentType});
            }
        }else{
            activity.refreshScrollView.onRefreshComplete();
            activity.hasPendingLoad = false;
        }
    }
}
