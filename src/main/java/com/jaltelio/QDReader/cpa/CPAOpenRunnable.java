/*
 * Runnable meant for a worker thread: it asks the manager for server data on one task's signature,
 * then posts the resulting JSONObject, which may be null, to the manager's handler as a message
 * with what 1, so the answer is handled on that handler's thread.
 */
package com.jaltelio.QDReader.cpa;

import android.os.Message;

import org.json.JSONObject;

/**
 * Reports an opened promoted app to the server (by its signature) off the UI thread and hands the
 * answer (or null) to the manager's handler as message 1.
 */
final class CPAOpenRunnable implements Runnable {
	final CPAAppManager manager;
	private final CPATask task;

	CPAOpenRunnable(CPAAppManager manager, CPATask task) {
		this.manager = manager;
		this.task = task;
	}

	@Override
	public final void run() {
		JSONObject result = manager.fetchCpaData(task.signature);
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = result;
		CPAAppManager.getHandler(manager).sendMessage(msg);
	}
}
