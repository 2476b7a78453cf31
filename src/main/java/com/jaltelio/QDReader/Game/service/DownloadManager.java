/*
 * Shared download state for the game downloader: a map of tasks keyed by URL, an ordered queue
 * that DownloadServiceHandler walks by index, and the idle flag, current URL and status that the
 * handler resets as items finish or fail. getInstance creates one instance lazily under the class
 * lock and returns that instance afterwards. Failure reaches the listener through cancelDownload,
 * while success is reported to it directly by the handler.
 */
package com.jaltelio.QDReader.Game.service;

import com.jaltelio.QDReader.Game.DownloadTask;
import android.os.Handler;

import com.jaltelio.QDReader.Game.DownloadRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DownloadManager {
	public static DownloadManager instance = null;
	private GameCallback gameCallback;
	private boolean running;
	private String currentUrl;
	private boolean idle;
	private int status;

	private DownloadCallback callback;
	private DownloadRecord currentTask;
	private boolean cancelled;

	/**
	 * Keyed by DownloadTask.getUrl(); adding a second item with the same key replaces the first.
	 */
	private Map tasks = new HashMap();
	public List queue;
	public boolean paused;
	public boolean stopped;
	public DownloadListener listener;
	public Handler handler;

	public DownloadManager() {
		this.running = false;
		this.currentUrl = "";
		this.idle = true;
		this.cancelled = false;
		this.queue = new ArrayList();
		this.paused = false;
		this.stopped = false;
	}

	public final void addTask(DownloadTask task) {
		this.tasks.put(task.getUrl(), task);
	}

	public final void removeTask(DownloadTask task) {
		this.tasks.remove(task.getUrl());
	}

	public final Map getTasks() {
		// Returns the live map, so changes made by callers change the manager's tasks.
		return this.tasks;
	}

	public final void clearTasks() {
		this.tasks.clear();
	}

	public final boolean isIdle() {
		return this.idle;
	}

	public final void setIdle(boolean paramBoolean) {
		this.idle = paramBoolean;
	}

	public final boolean isCancelled() {
		return this.cancelled;
	}

	public final void clearCancelled() {
		this.cancelled = false;
	}

	public final String getCurrentUrl() {
		return this.currentUrl;
	}

	public final void setCurrentUrl(String paramString) {
		this.currentUrl = paramString;
		if (this.gameCallback != null) {
			GameCallback localGameCallback = this.gameCallback;
		}
	}

	public final void stopRunning() {
		this.running = false;
	}

	public final void cancelDownload() {
		// Only tells the listener; the queue, idle flag and current URL are reset by the message
		// handler that calls this.
		if (this.listener != null) {
			this.listener.onDownloadFailed();
		}
	}

	public static synchronized DownloadManager getInstance() {
		if (instance == null)
			instance = new DownloadManager();
		return instance;
	}

	public final void finishTask(String paramString) {
		// Every queue element is cast to DownloadTask, so another type throws ClassCastException;
		// all items with an equal URL are marked done but stay in the queue.
		for (DownloadTask localDownloadItem : (List<DownloadTask>) this.queue) {
			if (localDownloadItem.getUrl().equals(paramString))
				localDownloadItem.markDone();
		}
	}

	public final void setStatus(int StatusCode) {
		this.status = StatusCode;
		if (callback != null) {
			DownloadCallback localCallback = callback;
			DownloadRecord localRecord = currentTask;
		}
	}
}
