/*
 * Runnable that downloads one task's package by passing its url and package name to
 * CPAService.downloadApp on whatever thread runs it.
 */
package com.jaltelio.QDReader.cpa;

/**
 * Downloads one promoted app's package on the service's download threads.
 */
final class DownloadWorker implements Runnable {
	final CPAService service;
	private final CPATask task;

	DownloadWorker(CPAService service, CPATask task) {
		this.service = service;
		this.task = task;
	}

	@Override
	public final void run() {
		CPAService.downloadApp(service, task.url, task.packageName);
	}
}
