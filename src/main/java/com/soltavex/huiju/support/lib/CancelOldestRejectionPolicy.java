package com.soltavex.huiju.support.lib;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Serves the main pool. Its deque is filled at the head, so the tail holds the oldest waiting
 * task.
 */
final class CancelOldestRejectionPolicy extends ThreadPoolExecutor.DiscardOldestPolicy
{

    public void rejectedExecution(Runnable r, ThreadPoolExecutor e)
    {
        // After shutdown the new task is dropped without any callback.
        if (!e.isShutdown())
        {
            // cancel the oldest queued task and run it on the cancel executor, then retry the new one
            BlockingQueue q = e.getQueue();
            // This cast works only for executors built on a LinkedBlockingDeque. Any other queue
            // type throws ClassCastException here.
            Runnable task = (Runnable)((LinkedBlockingDeque)q).pollLast();
            if (task != null && (task instanceof FutureTask))
            {
                FutureTask future = (FutureTask)task;
                // The cancel happens while the task is still queued, so its worker never runs and
                // never posts a normal result.
                future.cancel(true);
                MyAsyncTask.CANCEL_EXECUTOR.execute(future);
            }
            // One slot was just freed, so this retry normally queues r. A concurrent submit can
            // take that slot first and send r back here.
            e.execute(r);
        }
    }

}
