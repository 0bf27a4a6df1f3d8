/*
 * Handles pulls on the main scroll view, using the activity's initialized flag as a busy marker.
 * When the flag is clear, a pull from the top sets it, cancels the current notice task and starts
 * a fresh one on the thread pool. A pull while the flag is set ends the refresh and clears the
 * flag. MainMessageHandler also clears the flag when a load finishes.
 */
package com.soltavex.huiju.modules.main.ui;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.soltavex.huiju.support.lib.MyAsyncTask;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView>
  {
    final MainActivity activity;

    PullRefreshListener(MainActivity activity)
    {
      this.activity = activity;
    }

    public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
    {
      if (!activity.initialized)
      {
        activity.initialized = true;

        if (activity.refreshScroll.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)
        {
          // The previous task is cancelled, then a new one is built from the factory for this run
          // and started with the "getNotifyTask" argument.
          activity.notifyTask.cancel(true);

          activity.notifyTask = null;

          activity.notifyTask = activity.taskFactory.createTask(activity);

          activity.notifyTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, new String[] { "getNotifyTask" });
        }
        else if (activity.refreshScroll.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)
        {
          // 上拉时不做处理
        }
      }
      else
      {
        // A second pull while busy stops the spinner and resets the flag, so the pull after that
        // can start a new load.
        activity.refreshScroll.onRefreshComplete();
        activity.initialized = false;
      }
    }
  }
