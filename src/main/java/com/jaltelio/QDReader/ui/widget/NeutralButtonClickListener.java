/*
 * Handler for a CustomAlertDialog's neutral button that reports the click to an optional listener
 * and then closes the dialog.
 */
package com.jaltelio.QDReader.ui.widget;

import android.view.View;

final class NeutralButtonClickListener
    implements android.view.View.OnClickListener
{

    NeutralButtonClickListener(CustomAlertDialog customalertdialog, android.content.DialogInterface.OnClickListener onclicklistener)
    {
        builder = customalertdialog;
        listener = onclicklistener;
    }

    public final void onClick(View view)
    {
        // -3 is DialogInterface.BUTTON_NEUTRAL. The callback runs first, and dismissal follows
        // only while the dialog is still showing.
        if (listener != null)
            listener.onClick(builder.dialog, -3);
        if (builder.dialog.isShowing())
            builder.dialog.dismiss();
    }

    final CustomAlertDialog builder;
    private final android.content.DialogInterface.OnClickListener listener;
}
