/*
 * Closes the recharge-screen dialog it is attached to, whichever button was pressed.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

	// Constructor
	DismissDialogClickListener(GameRechargeActivity gameRechargeActivity)
	{
		super();
		activity = gameRechargeActivity;
	}

	// Instance field
	final GameRechargeActivity activity;

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		// The which argument is ignored, so the same listener can serve positive, negative or
		// neutral buttons.
		dialoginterface.dismiss();
	}
}
