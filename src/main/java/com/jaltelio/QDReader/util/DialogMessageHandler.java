/*
 * Handles messages for an InputDialog on the handler's thread. A message with what equal to 1
 * closes the dialog's progress dialog if it is showing. It then shows the Message field of the
 * JSON text in obj, or the dialog's default message when obj is null or is not valid JSON. Other
 * message codes are ignored.
 */
package com.jaltelio.QDReader.util;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class DialogMessageHandler extends Handler
{

    final InputDialog dialog;

    DialogMessageHandler(InputDialog inputdialog)
    {
        dialog = inputdialog;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1:
            if(InputDialog.getProgressDialog(dialog) != null && InputDialog.getProgressDialog(dialog).isShowing())
                InputDialog.getProgressDialog(dialog).dismiss();
            if(message.obj != null)
            {
                String s = message.obj.toString();
                try
                {
                    JSONObject jsonobject = new JSONObject(s);
                    // optString returns an empty string when the Message key is absent, so valid
                    // JSON without it shows empty text rather than the default message.
                    InputDialog.showMessage(dialog, jsonobject.optString("Message"));
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                    InputDialog.showMessage(dialog, InputDialog.getDefaultMessage(dialog));
                }
            } else
            {
                InputDialog.showMessage(dialog, InputDialog.getDefaultMessage(dialog));
            }
            break;

        default:
            return;
        }
    }
}
