/*
 * Moves each step of the bookmark sync onto the main thread and restarts the same task through
 * HttpExecutor. NEXT reuses task.url, which HttpExecutor.execute stored there on the previous run,
 * and FINISH targets the bookmark list address. Other event codes and a null task do nothing.
 */
package com.jaltelio.QDReader.dao;

import android.os.Handler;
import android.os.Looper;

import com.jaltelio.QDReader.config.AppConfig;
import com.jaltelio.QDReader.util.ApiUrls;

/**
 * Steps of the bookmark sync chain, run on the main thread: NEXT sends the task again to the
 * address it was sent to (the next local bookmark goes up), FINISH sends it to the bookmark list
 * (the server's changes come down).
 */
public final class EventDispatcher {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private EventDispatcher() {
	}

	public static void post(final int event, final HttpRequestTask task) {
		if (task == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (event == AppConfig.EVENT_BOOKMARK_NEXT) {
					HttpExecutor.execute(task.url, task);
				} else if (event == AppConfig.EVENT_BOOKMARK_FINISH) {
					HttpExecutor.execute(ApiUrls.BOOKMARK_LIST_URL, task);
				}
			}
		});
	}
}
