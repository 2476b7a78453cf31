/*
 * Handles download messages for one package at a time on the thread the handler belongs to. The
 * task is looked up in CPAService's list by the package name in obj before anything else; the
 * progress case keeps it in that list, while cases 2 and 3 remove it.
 */
package com.jaltelio.QDReader.cpa;

import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.jaltelio.QDReader_C90.R;

/**
 * The CPA download messages on the UI thread (obj is the package name): 1 shows the progress
 * (arg1 percent) in the app's notification, 2 tells the list the package is downloaded, 3 drops a
 * failed download; both 2 and 3 end the notification.
 */
final class DownloadHandler extends Handler {
	final CPAService service;

	DownloadHandler(CPAService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		String packageName = (String) msg.obj;
		CPATask task = CPAService.findDownload(service, packageName);
		// A message for a package that is no longer listed, for example one arriving after case 2
		// or 3 already removed it, is dropped without effect.
		if (task == null) return;
		switch (msg.what) {
			case 1:
				if (task.notification != null) {
					RemoteViews views = task.notification.contentView;
					if (views != null) {
						// The percent follows the app name, so arg1 of 42 turns the label into the
						// name followed by 42%.
						views.setTextViewText(R.id.fileName, task.appName + " " + msg.arg1 + "%");
					}
					// Posting again with the same taskId replaces the shown notification instead
					// of adding another one.
					CPAService.getNotificationManager(service).notify(task.taskId, task.notification);
				}
				break;
			case 2:
				CPAService.sendDownloadComplete(service, task);
				CPAService.removeDownload(service, packageName);
				break;
			case 3:
				CPAService.getNotificationManager(service).cancel(task.taskId);
				CPAService.removeDownload(service, packageName);
				break;
			default:
				break;
		}
	}
}
