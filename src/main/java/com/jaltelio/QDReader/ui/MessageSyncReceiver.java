/*
 * Receiver that starts a new UnreadCountTask for the activity whenever the NEW_MESSAGE_ACTION
 * broadcast arrives, so the unread count is worked out again in the background.
 */
package com.jaltelio.QDReader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.message.MessageSyncManager;

/**
 * Refreshes the unread count only for the message-sync broadcast and ignores other actions.
 */
final class MessageSyncReceiver extends BroadcastReceiver {
    final MainGroupActivity activity;

    MessageSyncReceiver(MainGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The constant is the receiver of equals, so a broadcast with no action is ignored rather
        // than throwing.
        if (MessageSyncManager.NEW_MESSAGE_ACTION.equals(intent.getAction())) {
            // Each AsyncTask instance can run only once, so a new task is created for every
            // broadcast.
            new UnreadCountTask(activity).execute(0);
        }
    }
}
