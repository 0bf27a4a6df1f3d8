/*
 * Wraps a runnable so that, once it finishes or throws, the serial executor is told to start its
 * next queued task.
 */
package com.soltavex.huiju.support.lib;

class SerialRunnable
    implements Runnable
{

  final MyAsyncTask.SerialExecutor executor;
  final Runnable runnable;

  public void run()
  {
    try
    {
      runnable.run();
      return;
    }
    finally
    {
      executor.scheduleNext();
    }
  }

  SerialRunnable(MyAsyncTask.SerialExecutor executor, Runnable runnable)
  {
    this.executor = executor;
    this.runnable = runnable;
  }
}
