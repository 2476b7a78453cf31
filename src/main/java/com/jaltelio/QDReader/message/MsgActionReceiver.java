/*
 * Listens for broadcasts while the message screen is active; the new-message action starts a
 * paging task for the activity with argument 1, and other actions are ignored.
 */
package com.jaltelio.QDReader.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MsgActionReceiver extends BroadcastReceiver {

    final MsgActivity activity;

    MsgActionReceiver(MsgActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (MessageSyncManager.NEW_MESSAGE_ACTION.equals(intent.getAction())) {
            new MsgPagingTask(activity).execute(new Integer[] {Integer.valueOf(1)});
        }
    }
}
