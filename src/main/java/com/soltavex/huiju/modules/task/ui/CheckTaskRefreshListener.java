/*
 * Restarts the check task list request when the user pulls the list down or up. Both directions
 * cancel the running task and build a fresh one from taskRunner. The new task runs with the tag
 * "getCheckList" plus a position: "top" reloads from the start, and "bottom" loads more.
 */
package com.soltavex.huiju.modules.task.ui;

import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.soltavex.huiju.support.lib.MyAsyncTask;

/**
 * 类名称：CheckTaskRefreshListener<br>
 * 类描述：监听巡检任务列表下拉刷新的事件<br>
 *
 */
class CheckTaskRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * 巡检任务列表界面
     */
    final CheckTaskListActivity activity;
    
    /**
     * 构造函数
     * @param context
     */
    CheckTaskRefreshListener(CheckTaskListActivity context) {
        this.activity = context;
    }
    
    
    /*
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
        Log.i("CheckTaskListActivity", "onPullDownToRefresh");
        // checkListTask must already exist here. The old request is cancelled with interruption
        // before its replacement starts, so only the newest list request is left running.
        activity.checkListTask.cancel(true);
        activity.checkListTask = null;
        activity.checkListTask = activity.taskRunner.createTask(activity);
        activity.checkListTask.executeOnExecutor(MyAsyncTask.EXECUTOR, "getCheckList",
                "top");
    }


    /*
     * 上拉刷新
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
        Log.i("CheckTaskListActivity", "onPullUpToRefresh");
        activity.checkListTask.cancel(true);
        activity.checkListTask = null;
        activity.checkListTask = activity.taskRunner.createTask(activity);
        activity.checkListTask.executeOnExecutor(MyAsyncTask.EXECUTOR, "getCheckList",
                "bottom");
    }

}
