package com.jaltelio.QDReader.ui;
import com.jaltelio.QDReader.analytics.BookApi;

import android.os.Message;

/**
 * Worker that turns off auto-buy for each selected row and reports through uiHandler.
 */
final class LoadAutoBuyRunnable implements Runnable {
    final AutoBuyActivity activity;

    LoadAutoBuyRunnable(AutoBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BookApi bookApi = new BookApi(this.activity.app, 0);
        Message message = new Message();
        // The same Message object is sent on every report, so more than one send would throw, as a
        // Message cannot be queued twice.
        message.what = 2;

        for(int i = 0; i < this.activity.selectedItems.size(); ++i) {
            int position = ((Integer)this.activity.selectedItems.get(i)).intValue();

            try {
                // A negative result means the request for this book failed
                if(bookApi.setAutoBuy(this.activity.autoBuyArray.getJSONObject(position).getInt("BookId"), 0).getInt("Result") < 0) {
                    // A failed book is reported and the loop stops, so only one result is sent.
                    message.arg1 = -1;
                    this.activity.uiHandler.sendMessage(message);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.arg1 = -1;
                this.activity.uiHandler.sendMessage(message);
                // An exception stops the loop, so later books are never sent.
                return;
            }
        }

        message.arg1 = 0;
        this.activity.uiHandler.sendMessage(message);
    }
}
