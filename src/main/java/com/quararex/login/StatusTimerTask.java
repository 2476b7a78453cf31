package com.quararex.login;

import android.content.Intent;

import java.util.TimerTask;

/**
 * Timer callback that sends the status broadcast only while the reporter's flag is set.
 */
final class StatusTimerTask extends TimerTask {
	final StatusReporter reporter;

	StatusTimerTask(StatusReporter reporter) {
		super();
		this.reporter = reporter;
	}

	@Override
	public final void run() {
		Logger.i("woa_app_status", "isSendBroadcast : "
				+ StatusReporter.isSendBroadcast(reporter)
				+ " sendBroadcast : " + StatusReporter.getSendBroadcast(reporter));
		if (StatusReporter.isSendBroadcast(reporter)) {
			// The intent carries only the action string, which is the same as the log tag, and no
			// extras.
			Intent intent = new Intent();
			intent.setAction("woa_app_status");
			StatusReporter.getContext(reporter).sendBroadcast(intent);
			Logger.i("woa_app_status", "command : "
					+ StatusReporter.getCommand(reporter) + " sendBroadcast : "
					+ StatusReporter.getSendBroadcast(reporter));
		}
	}
}
