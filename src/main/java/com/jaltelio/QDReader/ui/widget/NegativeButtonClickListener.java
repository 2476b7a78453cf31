/*
 * Handler for a CustomAlertDialog's negative button that reports the click to an optional
 * DialogInterface listener and then closes the dialog.
 */
package com.jaltelio.QDReader.ui.widget;

import android.view.View;

final class NegativeButtonClickListener
    implements android.view.View.OnClickListener
{

    NegativeButtonClickListener(CustomAlertDialog customalertdialog, android.content.DialogInterface.OnClickListener onclicklistener)
    {
        builder = customalertdialog;
        listener = onclicklistener;
    }

    public final void onClick(View view)
    {
        // -2 is DialogInterface.BUTTON_NEGATIVE. The callback runs before dismissal, so it still
        // sees the dialog open.
        if (listener != null)
            listener.onClick(builder.dialog, -2);
        // The isShowing check skips dismiss when the callback has already closed the dialog.
        if (builder.dialog.isShowing())
            builder.dialog.dismiss();
    }

    final CustomAlertDialog builder;
    private final android.content.DialogInterface.OnClickListener listener;
}
