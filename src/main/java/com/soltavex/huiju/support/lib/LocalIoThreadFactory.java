/*
 * Creates threads for the local I/O pool, numbering their names from one with an atomic counter.
 */
package com.soltavex.huiju.support.lib;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class LocalIoThreadFactory implements ThreadFactory
{
  private final AtomicInteger threadNumber = new AtomicInteger(1);

  @Override
  public Thread newThread(Runnable r) {
    return new Thread(r, "AsyncTask Local IO #" + threadNumber.getAndIncrement());
  }

}
