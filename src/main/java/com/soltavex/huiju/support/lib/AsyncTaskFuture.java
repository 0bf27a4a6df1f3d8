/*
 * Wraps the task's worker so that when the future ends, whether by result, cancel or failure, the
 * outcome is handed back to the task.
 */
package com.soltavex.huiju.support.lib;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class AsyncTaskFuture<Result> extends FutureTask<Result>
{
    final MyAsyncTask task;

    protected void done()
    {
        try
        {
            task.postResultIfNotInvoked(get());
        }
        catch (InterruptedException e)
        {
            Log.w("AsyncTask", e);
        }
        catch (ExecutionException e)
        {
            // A failure inside the worker is rethrown, with its cause, on the thread that
            // completed the future.
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        }
        catch (CancellationException e)
        {
            // A cancelled task still reports, with a null result.
            task.postResultIfNotInvoked(null);
        }
    }

    AsyncTaskFuture(MyAsyncTask task, MyAsyncTask.WorkerCallable<?, Result> worker)
    {
        super(worker);
        this.task = task;
    }
}
