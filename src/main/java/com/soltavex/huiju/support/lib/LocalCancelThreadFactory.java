/*
 * Creates threads for the executor that runs cancelled tasks, each named with its own atomically
 * incremented number starting at one.
 */
package com.soltavex.huiju.support.lib;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class LocalCancelThreadFactory implements ThreadFactory
{

    private final AtomicInteger threadNumber = new AtomicInteger(1);

    public Thread newThread(Runnable r)
    {
        return new Thread(r, (new StringBuilder("AsyncTask Local Cancel Operation #")).append(threadNumber.getAndIncrement()).toString());
    }

}
