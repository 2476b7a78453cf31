/*
 * Task that posts the view's pending comment fields through ApiClient, stores the response in
 * featureConfig, and then sends message 2 so the handler can report the outcome.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.analytics.ApiClient;

final class InteractionDataSubmitter implements Runnable {
    final InteractionView owner;

    InteractionDataSubmitter(InteractionView view) {
        this.owner = view;
    }

    @Override
    public final void run() {
        this.owner.featureConfig = new ApiClient(this.owner.activity).postBookComment(this.owner.bookId, this.owner.pendingSubject, this.owner.pendingTicketId, this.owner.pendingName, this.owner.pendingOffset, this.owner.pendingFlags, this.owner.pendingFlag, this.owner.pendingKey, this.owner.pendingGiftCount, this.owner.pendingExtra);
        // The message is built only after the response is stored, since handler case 2 reads
        // featureConfig. The pending subject rides along as the message object.
        Message message = new Message();
        message.what = 2;
        message.obj = this.owner.pendingSubject;
        this.owner.handler.sendMessage(message);
    }
}
