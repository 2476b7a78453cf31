/*
 * Confirms an action on one row of the sender list: it looks up the sender at the stored position,
 * passes its id to the activity's loadMessages, then closes the dialog.
 */
package com.jaltelio.QDReader.message;

import android.content.DialogInterface;

final class MsgDeleteListener implements android.content.DialogInterface.OnClickListener {

    final MsgListActivity activity;
    private final int     position;

    MsgDeleteListener(MsgListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // The position is fixed when the listener is built and must still be a valid index into
        // the sender list when the button is tapped.
        long senderId = ((MsgSender) MsgListActivity.getSenders(activity).get(this.position)).senderId;
        this.activity.loadMessages(senderId);
        dialoginterface.dismiss();
    }
}
