/*
 * Shows text for MoreActivity on the handler's thread: message 1 with a non-null object shows its
 * toString as a short toast, while a null object and every other message code do nothing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class MoreActivityHandler extends Handler {
    final MoreActivity activity;

    MoreActivityHandler(MoreActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (msg.obj != null) {
                    Toast.makeText(this.activity, msg.obj.toString(), 0).show();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
