/*
 * Pending action stored on the activity when handler case 2 sees Result -1; running it reloads the
 * owning view's book info.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.ActionCallback2;

final class ReloadCallback implements ActionCallback2 {
    final MessageHandler handler;

    ReloadCallback(MessageHandler messageHandler) {
        this.handler = messageHandler;
    }

    @Override
    public final void onAction() {
        MessageHandler.getOwner(this.handler).loadBookInfo();
    }
}
