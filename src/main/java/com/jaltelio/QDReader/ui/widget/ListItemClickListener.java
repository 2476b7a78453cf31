/*
 * Forwards a list row tap in a CustomAlertDialog to a DialogInterface listener, passing the row
 * position as the which argument.
 */
package com.jaltelio.QDReader.ui.widget;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    ListItemClickListener(CustomAlertDialog customalertdialog, android.content.DialogInterface.OnClickListener onclicklistener)
    {
        builder = customalertdialog;
        listener = onclicklistener;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Unlike the button listeners, this neither checks the listener for null nor dismisses the
        // dialog.
        listener.onClick(builder.dialog, i);
    }

    final CustomAlertDialog builder;
    private final android.content.DialogInterface.OnClickListener listener;
}
