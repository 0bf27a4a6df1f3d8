/*
 * Reloads comments when the list is pulled at either end. Each pull cancels the current load task
 * and starts a new one from the activity's task factory.
 */
package com.soltavex.huiju.ui.activity;

import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.soltavex.huiju.support.lib.MyAsyncTask;

class CommentsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CommentsActivity activity;

    CommentsRefreshListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.i("CommentsActivity", "onPullDownToRefresh");
        // The old task is cancelled before it is replaced, so two loads are not left running for
        // the same list.
        activity.loadTask.cancel(true);
        activity.loadTask = null;
        activity.loadTask = activity.taskFactory.createTask(activity);
        // The "top" argument asks for the head of the list on a pull down; a pull up passes
        // "bottom" instead.
        activity.loadTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, new String[]{"getCommentsTask", "top"});
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.i("CommentsActivity", "onPullUpToRefresh");
        activity.loadTask.cancel(true);
        activity.loadTask = null;
        activity.loadTask = activity.taskFactory.createTask(activity);
        activity.loadTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, new String[]{"getCommentsTask", "bottom"});
    }
}
