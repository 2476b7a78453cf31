/*
 * Pending action stored on the activity when handler case 1 sees Result -1; running it calls the
 * owning view's loadBookInfo again.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.ActionCallback2;

final class RetryCallback implements ActionCallback2 {
    final MessageHandler handler;

    RetryCallback(MessageHandler messageHandler) {
        this.handler = messageHandler;
    }

    @Override
    public final void onAction() {
        MessageHandler.getOwner(this.handler).loadBookInfo();
    }
}
