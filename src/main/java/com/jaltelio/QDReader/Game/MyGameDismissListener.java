/*
 * Dialog button listener for MyGameViewManage; onClick uses neither the stored manager nor which
 * button was pressed.
 */
package com.jaltelio.QDReader.Game;

import android.content.DialogInterface;

/**
 * Dialog button handler that only closes the dialog.
 */
final class MyGameDismissListener implements DialogInterface.OnClickListener {

	final MyGameViewManage manage;

	MyGameDismissListener(MyGameViewManage Myviewmanage) {
		manage = Myviewmanage;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
