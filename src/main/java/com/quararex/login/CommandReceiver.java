/*
 * One-shot broadcast receiver for login commands: it reads a command number and a text payload,
 * stores a non-empty payload as AccountDao's user name, password or token for commands 1, 3 or 5,
 * and then always passes both on to the listener.
 */
package com.quararex.login;
import com.jaltelio.QDReader.util.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CommandReceiver extends BroadcastReceiver {

	private CommandManager listener;
	final CommandManager manager;

	public CommandReceiver(CommandManager commandManager, CommandManager c) {
		manager = commandManager;
		listener = c;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		try {
			// Removing itself first means only the first broadcast is handled; the exception comes
			// when the receiver is already unregistered and is ignored.
			context.unregisterReceiver(this);
		} catch (IllegalArgumentException e) {
		}

		CommandManager.clearPending(manager);

		// A missing extra gives -1, which takes the default branch.
		int command = intent.getIntExtra("key_command", -1);
		String data = intent.getStringExtra("key_data");
		Logger.print("woa_app_status", "command : " + command + " data : " + data);

		// An empty or null payload leaves AccountDao unchanged, but the listener below is still
		// told.
		if (StringUtil.isNotEmpty(data)) {
			switch (command) {
			case 1:
				AccountDao.userName = data;
				break;
			case 3:
				AccountDao.password = data;
				break;
			case 5:
				AccountDao.token = data;
				break;
			default:
				// undefined!
				break;
			}
		}

		listener.onCommand(command, data);
	}
}
