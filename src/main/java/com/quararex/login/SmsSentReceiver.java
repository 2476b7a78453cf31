/*
 * A BroadcastReceiver bound to one SmsSender: it passes the result code of the sent-text broadcast
 * to SmsSender.onSent and keeps no state of its own.
 */
package com.quararex.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the "SENT_SMS_ACTION" report of the sign-in text: its result code goes to the sender.
 */
final class SmsSentReceiver extends BroadcastReceiver {
    private final SmsSender sender;

    SmsSentReceiver(SmsSender sender) {
        this.sender = sender;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logInfo("SmsSender", "sent result " + getResultCode());
        // getResultCode is the code the system set on the broadcast, for example
        // Activity.RESULT_OK when the text went out.
        SmsSender.onSent(sender, getResultCode());
    }
}
