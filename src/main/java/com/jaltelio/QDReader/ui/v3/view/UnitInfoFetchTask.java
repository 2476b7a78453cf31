/*
 * Fetches one unit's info through BookApi on a background thread and posts the JSON to
 * RentUnitView's handler with what 2, reaching the view through the UnitGroupClickListener that
 * started it. The book id goes both to the BookApi constructor and to getUnitInfo.
 */
package com.jaltelio.QDReader.ui.v3.view;
import com.jaltelio.QDReader.analytics.BookApi;

import android.os.Message;

import org.json.JSONObject;

final class UnitInfoFetchTask implements Runnable {

    final UnitGroupClickListener owner;

    UnitInfoFetchTask(UnitGroupClickListener owner, long unitId) {
        this.owner = owner;
        this.unitId = unitId;
    }

    @Override
    public final void run() {
        JSONObject localObject= (new BookApi(UnitGroupClickListener.getOwner(owner).activity.app, UnitGroupClickListener.getOwner(owner).activity.bookId)).getUnitInfo(UnitGroupClickListener.getOwner(owner).activity.bookId, unitId);

        Message localMessage = new Message();
        // what 2 keeps this result apart from the unit list (1) and rent results (3) on the same
        // handler.
        localMessage.what = 2;
        localMessage.obj = localObject;
        RentUnitView.getHandler(UnitGroupClickListener.getOwner(owner)).sendMessage(localMessage);
    }

    private final long unitId;
}
