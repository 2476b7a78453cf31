/*
 * Dialog button handler that refreshes the login activity's mode UI, reaching the activity through
 * the owning ForgetPwdDialogListener.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class CancelListener
	implements android.content.DialogInterface.OnClickListener
{

	CancelListener(ForgetPwdDialogListener forgetpwddialoglistener)
	{
		owner = forgetpwddialoglistener;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		LoginPopupwindowActivity.updateModeUi(owner.activity);
	}

	final ForgetPwdDialogListener owner;
}
