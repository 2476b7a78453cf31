/*
 * Runnable that asks BookApi for unit info on the owning view's current book at the stored
 * timestamp, then hands the JSON result to that BuyUnitView's handler as message 2.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.analytics.BookApi;

import org.json.JSONObject;

final class DelayedFetchTask implements Runnable
{
    final BuyUnitGroupClickListener owner;
    private final long timestamp;

    DelayedFetchTask(BuyUnitGroupClickListener listener2, long timestamp)
    {
        this.owner = listener2;
        this.timestamp = timestamp;
    }

    @Override
    public final void run()
    {
        JSONObject result = (new BookApi(BuyUnitGroupClickListener.getUnitView(owner).activity.app, BuyUnitGroupClickListener.getUnitView(owner).activity.bookId))
                .getUnitInfo(BuyUnitGroupClickListener.getUnitView(owner).activity.bookId, timestamp);
        Message msg = new Message();
        // Code 2 tells the handler this is single-unit info; FetchTask sends the unit list with
        // code 1.
        msg.what = 2;
        msg.obj = result;
        // Handler.sendMessage queues the message on the handler's looper, so the result is
        // processed there rather than on the thread running this task.
        BuyUnitView.getMessageHandler(BuyUnitGroupClickListener.getUnitView(owner)).sendMessage(msg);
    }
}
