/*
 * Runs FileDownloadTask objects one after another on a single background thread made by
 * DownloadThreadFactory, reached through a lazily created singleton.
 */
package com.jaltelio.QDReader.service.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;

public final class DownloadTaskDispatcher
{
	private static DownloadTaskDispatcher instance = null;
	private static final PriorityBlockingQueue queue = new PriorityBlockingQueue();
	private static final ThreadFactory threadFactory = new DownloadThreadFactory();
	private ExecutorService executor = Executors.newSingleThreadExecutor(threadFactory);
	private boolean running = false;

	private DownloadTaskDispatcher()
	{
	}

	public static DownloadTaskDispatcher getInstance()
	{
		if (instance == null)
			instance = new DownloadTaskDispatcher();
		return instance;
	}

	/**
	 * Hands the task to the single-thread executor, so tasks run in submission order. A positive
	 * priority is replaced by the current size of queue; for example, priority 3 with an empty
	 * queue becomes 0, while zero or negative priorities are kept. If the executor rejects the
	 * task, its callback, when set, is told the task failed.
	 */
	public final void submit(FileDownloadTask paramDownloadTask)
	{
		this.running = false;
		if (paramDownloadTask.priority > 0)
			paramDownloadTask.priority = queue.size();
		try
		{
			this.executor.execute(paramDownloadTask);
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
			// the task could not be scheduled, report it as failed
			if ((paramDownloadTask != null) && (paramDownloadTask.callback != null))
				paramDownloadTask.callback.onTaskComplete(paramDownloadTask, false);
		}
	}
}
