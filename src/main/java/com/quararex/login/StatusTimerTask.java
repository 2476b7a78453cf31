/*
 * On each timer tick, logs the manager's broadcast flags and, when isSendBroadcast is true, sends
 * an intent with action "woa_app_status" through the manager's context.
 */
package com.quararex.login;
import com.jaltelio.QDReader.util.Logger;

import android.content.Intent;

import java.util.TimerTask;

final class StatusTimerTask extends TimerTask {
	final CommandManager reporter;

	StatusTimerTask(CommandManager reporter) {
		super();
		this.reporter = reporter;
	}

	@Override
	public final void run() {
		// The log line is written on every tick, whether or not a broadcast follows.
		Logger.i("woa_app_status", "isSendBroadcast : "
				+ CommandManager.isSendBroadcast(reporter)
				+ " sendBroadcast : " + CommandManager.getSendBroadcast(reporter));
		if (CommandManager.isSendBroadcast(reporter)) {
			// The intent carries only the action, with no extras and no target component.
			Intent intent = new Intent();
			intent.setAction("woa_app_status");
			CommandManager.getContext(reporter).sendBroadcast(intent);
			Logger.i("woa_app_status", "command : "
					+ CommandManager.getCommand(reporter) + " sendBroadcast : "
					+ CommandManager.getSendBroadcast(reporter));
		}
	}
}
