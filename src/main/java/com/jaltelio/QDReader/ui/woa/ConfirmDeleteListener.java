/*
 * Dialog button handler that passes the two arrays captured at construction to showSafeCardDialog
 * on the activity reached through SubmitClickListener.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class ConfirmDeleteListener
	implements android.content.DialogInterface.OnClickListener
{

	ConfirmDeleteListener(SubmitClickListener submitclicklistener, String as[], String as1[])
	{
		owner = submitclicklistener;
		names = as;
		values = as1;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		owner.activity.showSafeCardDialog(names, values);
	}

	private final String names[];
	final SubmitClickListener owner;
	private final String values[];
}
