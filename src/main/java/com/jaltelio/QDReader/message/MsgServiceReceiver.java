/*
 * Reacts to system and app broadcasts for MsgService. Screen on and off open and close the
 * connection, but only when the service is not in loop mode. Connectivity changes are handled only
 * in loop mode and act only when the network state differs from the stored one. A login-complete
 * broadcast registers the listener and, in loop mode, restarts the connection.
 */
package com.jaltelio.QDReader.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.jaltelio.QDReader.util.Logger;

final class MsgServiceReceiver extends BroadcastReceiver {
	final MsgService service;

	MsgServiceReceiver(MsgService msgService) {
		super();
		service = msgService;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Logger.debug((new StringBuilder("onReceive:")).append(intent.getAction()).toString());
		// The screen actions are compared ignoring case, while the other actions must match
		// exactly.
		if (intent.getAction().equalsIgnoreCase("android.intent.action.SCREEN_ON")) {
			if (MsgService.isLoopMode(service)) {
				return;
			} else {
				MsgService.getConnection(service).openConnection();
				return;
			}
		} else {
			if (intent.getAction().equalsIgnoreCase("android.intent.action.SCREEN_OFF")) {
				if (MsgService.isLoopMode(service)) {
					return;
				} else {
					MsgService.getConnection(service).closeConnection();
					return;
				}
			}
			if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				if (MsgService.isLoopMode(service)) {
					NetworkInfo networkinfo = MsgService.getConnectivityManager(service)
							.getActiveNetworkInfo();
					// With no active network, the stored state is cleared and the connection is
					// closed.
					if (networkinfo != null) {
						NetworkState networkstate = new NetworkState(networkinfo);
						// An unchanged network state leads to no action.
						if (!MsgService.getNetworkState(service).sameAs(networkstate)) {
							MsgService.getNetworkState(service).update(networkstate);
							// On reconnect, the reopen delay is reset before reopening, so the
							// next attempt starts from the initial delay.
							if (MsgService.getNetworkState(service).isConnected()) {
								MsgService.resetReopenDelay(service);
								service.reopenConnection();
								return;
							}
							// On disconnect, both pending alarms are cancelled and the message api
							// is cleared, so nothing retries until connectivity returns.
							service.cancelAlarm("com.jaltelio.QDReader.message.ACTION_WATCHING_DOG");
							service.cancelAlarm("com.jaltelio.QDReader.message.ACTION_REOPEN_CONNECTION");
							MsgService.setMessageApi(service, null);
							MsgService.resetReopenDelay(service);
							return;
						}
					} else {
						MsgService.getNetworkState(service).update(null);
						MsgService.closeConnectionFor(service);
						return;
					}
				} else {
					return;
				}
			} else {
				if ("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE".equals(intent.getAction())) {
					MsgService.registerListener(service);
					if (MsgService.isLoopMode(service)) {
						MsgService.closeConnectionFor(service);
						service.openConnection();
						return;
					}
				}
				return;
			}
		}
	}
}
