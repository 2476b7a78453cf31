/*
 * Downloads one file as a queued, prioritised job. run first lowers its thread's priority and
 * treats an existing target file as done. Otherwise it calls HttpHelper.downloadFile, unless the
 * shared DownloadManager reports a cancel, and then passes the outcome to the callback. compareTo
 * lets a priority queue order tasks by their priority. All fields are public and mutable, so they
 * must be set before run starts.
 */
package com.jaltelio.QDReader.service.download;

import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;

/**
 * Ordered by priority alone, so a priority queue runs lower priority values first and treats equal
 * priorities as ties.
 */
public class FileDownloadTask implements Comparable, Runnable {
	public String downloadUrl;
	public String filePath;
	public int priority;
	public DownloadListener callback;
	public Object tag;

	@Override
	public int compareTo(Object another) {
		// Comparing with any other type throws ClassCastException.
		FileDownloadTask other = (FileDownloadTask) another;
		return comparePriority(other);
	}

	public FileDownloadTask() {

	}

	public FileDownloadTask(String downloadUrl, String filePath, int priority, DownloadListener callback, Object tag) {
		this.downloadUrl = downloadUrl;
		this.filePath = filePath;
		this.priority = priority;
		this.callback = callback;
		this.tag = tag;
	}

	@Override
	public void run() {

		// 19 is Android's lowest thread priority, so downloads yield to the UI thread.
		android.os.Process.setThreadPriority(19);
		boolean result = false;
		// An existing file at the target path counts as success, and no download is made.
		if (new File(filePath).exists()) {
			result = true;
		} else {
			try {
				if (!DownloadManager.getInstance().isCancelled()) {
					result = HttpHelper.downloadFile(BaseApplication.getInstance(), downloadUrl, filePath, false);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// After a global cancel the listener is never told, even if the download finished.
		if (!DownloadManager.getInstance().isCancelled() && callback != null) {
			callback.onTaskComplete(this, result);
		}
	}

	public int comparePriority(FileDownloadTask other) {
		// Explicit comparison rather than subtraction, so extreme priority values cannot overflow.
		return priority < other.priority ? -1 : ((priority > other.priority) ? 1 : 0);
	}
}
