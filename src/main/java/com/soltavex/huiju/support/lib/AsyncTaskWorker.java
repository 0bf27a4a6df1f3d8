/*
 * Runs a task's background work on a pool thread: marks it invoked, lowers thread priority, then
 * posts the result.
 */
package com.soltavex.huiju.support.lib;

class AsyncTaskWorker extends MyAsyncTask.WorkerCallable
{
    final MyAsyncTask task;

    public Object call() throws Exception
    {
        task.taskInvoked.set(true);
        android.os.Process.setThreadPriority(10);
        return task.postResult(task.doInBackground(params));
    }

    AsyncTaskWorker(MyAsyncTask task)
    {
        this.task = task;
    }
}
