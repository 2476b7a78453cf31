/*
 * Shares the bookshelf for the owner's selectedBookIds off the UI thread and logs the boolean
 * result. The result goes to the owner's UI handler as a Message with what 16 and the Boolean in
 * obj.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.util.Logger;

final class FlagCheckRunnable implements Runnable {

    final BookShelfPagerView owner;

    FlagCheckRunnable(BookShelfPagerView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        boolean flag = this.owner.shareHelper.shareBookshelf(this.owner.selectedBookIds);
        StringBuilder builder = new StringBuilder();
        builder.append("flag--->>");
        builder.append(flag);
        Logger.debug(builder.toString());
        Message message = new Message();
        message.what = 16;
        message.obj = flag;
        this.owner.uiHandler.sendMessage(message);
    }
}
