/*
 * Turns the updater's message codes into calls on AppUpdater's static helpers, run on the
 * handler's thread with the AppUpdater passed in as their target.
 */
package com.jaltelio.QDReader.analytics;

import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * The updater's messages on the UI thread: 1 and 3 carry the downloaded package (obj, a File) to
 * install, 2 reports download progress, 4 offers the new version, 5 says its download failed.
 */
final class DownloadHandler extends Handler {
	final AppUpdater updater;

	DownloadHandler(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
			case 3:
				AppUpdater.dismissProgress(updater);
				// A message 1 or 3 that carries no File still closes the progress display but
				// installs nothing.
				if (msg.obj instanceof File) {
					AppUpdater.install(updater, (File) msg.obj);
				}
				break;
			case 2:
				AppUpdater.showProgress(updater);
				break;
			case 4:
				AppUpdater.offer(updater);
				break;
			case 5:
				AppUpdater.dismissProgress(updater);
				break;
			default:
				break;
		}
	}
}
