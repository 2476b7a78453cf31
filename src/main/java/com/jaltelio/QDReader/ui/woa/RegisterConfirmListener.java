/*
 * Dialog button handler that holds a username and password. When clicked, it asks the activity
 * reached through the given LoginClickListener to show its dynamic-password dialog with them.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class RegisterConfirmListener implements DialogInterface.OnClickListener {
	final LoginClickListener action;
	private final String username;
	private final String password;
	RegisterConfirmListener(final LoginClickListener listener, String name, String passwd){
		this.action = listener;
		this.username = name;
		this.password = passwd;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.action.activity.showDynamicPwdDialog(this.username, this.password);
	}
}
