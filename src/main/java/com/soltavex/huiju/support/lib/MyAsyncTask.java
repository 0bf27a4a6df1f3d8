/*
 * Runs a unit of work off the calling thread and delivers progress and the result back through one
 * shared handler. executeOnExecutor moves a task from PENDING to RUNNING, calls onPreExecute on
 * the caller's thread, stores the params in the worker and submits the future to an executor. The
 * worker runs doInBackground and posts the result, and the handler then calls onPostExecute or
 * onCancelled and marks the task FINISHED. Several executors with different queue sizes and
 * rejection rules are offered, and the serial executor feeds tasks one at a time into the main
 * pool.
 */
package com.soltavex.huiju.support.lib;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MyAsyncTask<Params, Progress, Result>
{
    private static final String LOG_TAG = "AsyncTask";
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final ThreadFactory DEFAULT_THREAD_FACTORY = new DefaultThreadFactory();
    private static final ThreadFactory WAIT_DOWNLOAD_THREAD_FACTORY = new WaitDownloadThreadFactory();
    private static final ThreadFactory LOCAL_IO_THREAD_FACTORY = new LocalIoThreadFactory();
    /**
     * Four fixed threads with an effectively unbounded queue, so cancelled futures handed over by
     * the rejection policies are queued rather than rejected.
     */
    static final Executor CANCEL_EXECUTOR = new ThreadPoolExecutor(
        4, 4, 1L, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE),
        new LocalCancelThreadFactory());
    /**
     * Keeps 4 core threads, queues up to 20 tasks, adds threads up to 10 only when the queue is
     * full, and past that drops the oldest queued task to admit the new one.
     */
    private static final Executor LOCAL_IO_EXECUTOR = new ThreadPoolExecutor(
        4, 10, 1L, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(20),
        LOCAL_IO_THREAD_FACTORY,
        new ThreadPoolExecutor.DiscardOldestPolicy());
    /**
     * When 10 threads are busy and 128 tasks wait, the next submission goes to
     * CancelOldestRejectionPolicy, which takes the tail of the deque (the oldest entry, since new
     * ones go in at the head), cancels it and resubmits the new task.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
        8, 10, 1L, TimeUnit.SECONDS,
        new LinkedBlockingDeque<Runnable>(128)
        {
            //优先获取最新添加的元素
            public boolean offer(Runnable e)
            {
                return offerFirstRunnable(e);
            }

            public boolean offerFirstRunnable(Runnable r)
            {
                return super.offerFirst(r);
            }
        },
        DEFAULT_THREAD_FACTORY,
        new CancelOldestRejectionPolicy());
    /**
     * Fixed at 4 threads with 50 head-inserted queue slots; with 4 running and 50 waiting, the
     * next submission triggers RequeueOldestRejectionPolicy, which drops the oldest queued entry
     * the same way.
     */
    private static final Executor WAIT_DOWNLOAD_EXECUTOR = new ThreadPoolExecutor(
        4, 4, 1L, TimeUnit.SECONDS,
        new LinkedBlockingDeque<Runnable>(50)
        {
            //优先获取最新添加的元素
            public boolean offer(Runnable e)
            {
                return offerFirstRunnable(e);
            }

            public boolean offerFirstRunnable(Runnable r)
            {
                return super.offerFirst(r);
            }
        },
        WAIT_DOWNLOAD_THREAD_FACTORY,
        new RequeueOldestRejectionPolicy());
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();
    public static final Executor EXECUTOR = THREAD_POOL_EXECUTOR, TASK_EXECUTOR = THREAD_POOL_EXECUTOR;
    private static final int MESSAGE_POST_RESULT = 1;
    private static final int MESSAGE_POST_PROGRESS = 2;
    private static final InternalHandler INTERNAL_HANDLER = new InternalHandler();
    /**
     * Read by both execute methods; volatile so a change made through setDefaultExecutor on one
     * thread is seen by later calls on other threads.
     */
    public static volatile Executor DEFAULT_EXECUTOR = SERIAL_EXECUTOR;
    private volatile Status status = Status.PENDING;
    /**
     * Set by the worker as soon as it starts, so postResultIfNotInvoked posts a result only when
     * the worker never ran and therefore never posted its own.
     */
    final AtomicBoolean taskInvoked = new AtomicBoolean();
    /**
     * The worker and future are created once per instance and never replaced, so each task object
     * can be submitted only once.
     */
    private final WorkerCallable<Params, Result> worker = new AsyncTaskWorker(this);
    private final FutureTask<Result> future = new AsyncTaskFuture(this, worker);

    /**
     * Touching the handler forces this class's static fields to initialize on the calling thread,
     * so the handler binds to that thread's looper; call it on the thread meant to receive
     * callbacks before any other thread loads the class.
     */
    public static void initialize()
    {
        INTERNAL_HANDLER.getLooper();
    }

    public static void setDefaultExecutor(Executor exec)
    {
        DEFAULT_EXECUTOR = exec;
    }

    void postResultIfNotInvoked(Result result)
    {
        if (!taskInvoked.get())
            postResult(result);
    }

    /**
     * The handler calls finish on its own thread; the same value is returned so the worker can
     * also hand it to the future.
     */
    Result postResult(Result result)
    {
        Message message = INTERNAL_HANDLER.obtainMessage(MESSAGE_POST_RESULT, new AsyncTaskResult<Result>(this, result));
        message.sendToTarget();
        return result;
    }

    public final Status getStatus()
    {
        return status;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute()
    {
    }

    protected void onPostExecute(Result result)
    {
    }

    protected void onProgressUpdate(Progress... aprogress)
    {
    }

    protected void onCancelled(Result result)
    {
        onCancelled();
    }

    protected void onCancelled()
    {
    }

    public final boolean isCancelled()
    {
        return future.isCancelled();
    }

    public final boolean cancel(boolean mayInterruptIfRunning)
    {
        return future.cancel(mayInterruptIfRunning);
    }

    public final Result get()
        throws InterruptedException, ExecutionException
    {
        return future.get();
    }

    public final Result get(long timeout, TimeUnit unit)
        throws InterruptedException, ExecutionException, TimeoutException
    {
        return future.get(timeout, unit);
    }

    public final MyAsyncTask<Params, Progress, Result> execute(Params... aparams)
    {
        return executeOnExecutor(DEFAULT_EXECUTOR, aparams);
    }

    /**
     * Only a PENDING task may start; RUNNING and FINISHED throw. Params must be stored on the
     * worker before the future is handed over, because a pool thread may run it at once.
     */
    public final MyAsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... aparams)
    {
        if (status != Status.PENDING)
            switch (status)
            {
            default:
                break;

            case RUNNING:
                throw new IllegalStateException("Cannot execute task: the task is already running.");

            case FINISHED:
                throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        status = Status.RUNNING;
        onPreExecute();
        worker.params = aparams;
        exec.execute(future);
        return this;
    }

    /**
     * Submits a plain runnable to the default executor; it gets none of the task lifecycle
     * callbacks.
     */
    public static void execute(Runnable runnable)
    {
        DEFAULT_EXECUTOR.execute(runnable);
    }

    /**
     * These three shortcuts bypass DEFAULT_EXECUTOR and return nothing, unlike execute.
     */
    public void executeOnLocalIO(Params... aparams)
    {
        executeOnExecutor(LOCAL_IO_EXECUTOR, aparams);
    }

    public void executeOnThreadPool(Params... aparams)
    {
        executeOnExecutor(THREAD_POOL_EXECUTOR, aparams);
    }

    public void executeOnWaitDownload(Params... aparams)
    {
        executeOnExecutor(WAIT_DOWNLOAD_EXECUTOR, aparams);
    }

    /**
     * Meant to be called from doInBackground; once the task is cancelled, progress is dropped, and
     * each call sends its own message so updates arrive in send order.
     */
    protected final void publishProgress(Progress... aprogress)
    {
        if (!isCancelled())
            INTERNAL_HANDLER.obtainMessage(MESSAGE_POST_PROGRESS, new AsyncTaskResult<Progress>(this, aprogress)).sendToTarget();
    }

    /**
     * Runs on the handler's thread; a cancelled task gets onCancelled with whatever doInBackground
     * returned instead of onPostExecute, and status turns FINISHED only after that callback.
     */
    private void finish(Result result)
    {
        if (isCancelled())
            onCancelled(result);
        else
            onPostExecute(result);
        status = Status.FINISHED;
    }

    /**
     * Hands tasks one at a time to THREAD_POOL_EXECUTOR; each is wrapped in a SerialRunnable that
     * calls scheduleNext when it ends, and activeRunnable is non-null while one is in flight.
     */
    static class SerialExecutor
        implements Executor
    {

        final ArrayDeque<Runnable> tasks;
        Runnable activeRunnable;

        public synchronized void execute(Runnable r)
        {
            // addFirst paired with poll from the head makes the newest waiting task run next:
            // submitting A, B and C while A runs leaves C ahead of B.
            tasks.addFirst(new SerialRunnable(this, r));
            if (activeRunnable == null)
                scheduleNext();
        }

        protected synchronized void scheduleNext()
        {
            activeRunnable = (Runnable)tasks.poll();
            if (activeRunnable != null)
                THREAD_POOL_EXECUTOR.execute(activeRunnable);
        }

        private SerialExecutor()
        {
            tasks = new ArrayDeque<Runnable>();
        }

    }

    private static class InternalHandler extends Handler
    {

        public void handleMessage(Message msg)
        {
            AsyncTaskResult result = (AsyncTaskResult)msg.obj;
            switch (msg.what)
            {
            default:
                break;

            case MESSAGE_POST_RESULT:
                // Results are sent as a one-element varargs array, so the result is element 0.
                result.task.finish(result.data[0]);
                break;

            case MESSAGE_POST_PROGRESS:
                result.task.onProgressUpdate(result.data);
                break;
            }
        }

        private InternalHandler()
        {
        }

    }

    /**
     * Pairs a task with varargs data so one message type can carry a single result or a whole
     * progress array.
     */
    private static class AsyncTaskResult<Data>
    {

        final MyAsyncTask task;
        final Data data[];

        AsyncTaskResult(MyAsyncTask task, Data... adata)
        {
            this.task = task;
            data = adata;
        }
    }

    /**
     * params is filled by executeOnExecutor before submission and read when the worker's call
     * runs.
     */
    static abstract class WorkerCallable<Params, Result> implements Callable<Result> {

        Params params[];

        WorkerCallable() {
        }

    }

    public static enum Status
    {
        PENDING,
        RUNNING,
        FINISHED;
    }
}
