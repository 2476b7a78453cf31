/*
 * Singleton that runs FileDownloadTasks on one thread pool fed by a static priority queue.
 * cancelAll sets a flag that running tasks read through isCancelled and drops all waiting tasks;
 * the next submit clears the flag.
 */
package com.jaltelio.QDReader.service.download;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DownloadManager {
    private static DownloadManager instance;
    private static final PriorityBlockingQueue taskQueue = new PriorityBlockingQueue();
    private static final ThreadFactory threadFactory = new DownloadThreadFactory();
    private ThreadPoolExecutor executor;
    private boolean cancelled;

    private DownloadManager() {
        // PriorityBlockingQueue is unbounded, so the executor queues extra tasks instead of
        // growing beyond three threads.
        this.executor = new ThreadPoolExecutor(3, 5, 5, TimeUnit.SECONDS, taskQueue, threadFactory);
        this.cancelled = false;
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public final void submit(FileDownloadTask task) {
        this.cancelled = false;
        // A positive priority becomes the number of tasks now waiting, e.g. 4 queued gives 4; zero
        // or negative priorities are kept.
        if (task.priority > 0) {
            task.priority = taskQueue.size();
        }
        try {
            this.executor.execute(task);
        } catch (Exception e) {
            e.printStackTrace();
            // A rejected task is reported to its listener as a failed completion.
            if (task != null && task.callback != null) {
                task.callback.onTaskComplete(task, false);
            }
        }
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }

    /**
     * Only waiting tasks are dropped; tasks already running see the flag through isCancelled.
     */
    public final void cancelAll() {
        this.cancelled = true;
        taskQueue.clear();
    }
}
