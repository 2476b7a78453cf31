/*
 * When run, posts a message to the directory activity's UI handler with what 5, arg1 1 and the
 * book id in arg2.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

final class DirectoryRefreshTask implements Runnable {
	
	final DirectoryActivity activity;

	DirectoryRefreshTask(DirectoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.what = 5;
		message.arg1 = 1;
		message.arg2 = activity.qdBookId;
		activity.uiHandler.sendMessage(message);
	}

}
