/*
 * Pull-to-refresh listener for the favorites list that restarts the screen's fetch task. Both
 * directions cancel the running request, build a fresh task from the screen's factory and start it
 * on the default executor with "getFavorTask" plus "top" for a pull down or "bottom" for a pull
 * up.
 */
package com.soltavex.huiju.ui.activity;

import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.soltavex.huiju.support.lib.MyAsyncTask;

class MyFavorRefreshListener
        implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final MyFavorActivity activity;

    MyFavorRefreshListener(MyFavorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.i("MyFavorActivity", "onPullDownToRefresh");
        // The old task is cancelled with interruption allowed; requestTask must already be set or
        // this line throws.
        activity.requestTask.cancel(true);
        activity.requestTask = null;
        activity.requestTask = activity.taskFactory.createTask(activity);
        activity.requestTask.executeOnExecutor(MyAsyncTask.DEFAULT_EXECUTOR,
                new String[]{"getFavorTask", "top"});
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.i("MyFavorActivity", "onPullUpToRefresh");
        activity.requestTask.cancel(true);
        activity.requestTask = null;
        activity.requestTask = activity.taskFactory.createTask(activity);
        activity.requestTask.executeOnExecutor(MyAsyncTask.DEFAULT_EXECUTOR,
                new String[]{"getFavorTask", "bottom"});
    }
}
