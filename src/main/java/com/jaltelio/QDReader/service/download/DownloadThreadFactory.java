/*
 * Names each download pool thread "Download AsyncTask #n", with n counting up from 1 across every
 * thread this factory creates.
 */
package com.jaltelio.QDReader.service.download;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class DownloadThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger(1);

    DownloadThreadFactory() {
    }

    @Override
    public final Thread newThread(Runnable task) {
        return new Thread(task, "Download AsyncTask #" + this.threadCount.getAndIncrement());
    }
}
