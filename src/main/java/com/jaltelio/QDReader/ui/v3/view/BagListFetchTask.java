/*
 * Fetches the book's unit list through BookApi on a background thread and posts the JSON to
 * RentUnitView's handler as a message with what 1.
 */
package com.jaltelio.QDReader.ui.v3.view;
import com.jaltelio.QDReader.analytics.BookApi;

import android.os.Message;

import org.json.JSONObject;

final class BagListFetchTask implements Runnable {

    final RentUnitView owner;

    BagListFetchTask(RentUnitView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        JSONObject localObject = new BookApi(owner.activity.app, owner.activity.bookId).getUnitList();

        Message localMessage = new Message();
        // The handler uses what to tell this result apart from unit info (2) and rent results (3).
        localMessage.what = 1;
        localMessage.obj = localObject;
        RentUnitView.getHandler(owner).sendMessage(localMessage);
    }

}
