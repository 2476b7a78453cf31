/*
 * Background task that fetches one page of a unit's information through the book API. It keeps the
 * raw response on the activity and posts a what=1 message to the RentMonthActivity handler.
 */
package com.jaltelio.QDReader.ui.v3;
import com.jaltelio.QDReader.analytics.BookApi;

import android.os.Message;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class RentMonthInfoLoader implements Runnable {
    final RentMonthActivity activity;
    private final int pageNum;
    private final int unitId;
    
    RentMonthInfoLoader(final RentMonthActivity activity, final int unitId, final int pageNum) {
        super();
        this.activity = activity;
        this.unitId = unitId;
        this.pageNum = pageNum;
    }
    
    @Override
    public final void run() {
        final JSONObject loadUnitInfo = new BookApi(activity.app, activity.bookId).getUnitAction(this.unitId, this.pageNum);
        // Stored even when null, replacing any response saved by another loader.
        activity.bagJson = loadUnitInfo;
        final Message message = new Message();
        message.what = 1;
        if (loadUnitInfo == null) {
            message.arg1 = -1;
            message.obj = RentMonthActivity.getStringById(activity, R.string.fangwen_wangluo_shibai);
        }
        else {
            try {
                // arg1 is the server's "Result" code. A missing "Message" becomes an empty string,
                // but a missing "Result" throws and yields the failure message.
                message.arg1 = loadUnitInfo.getInt("Result");
                message.obj = loadUnitInfo.optString("Message");
            }
            catch (Exception ex) {
                ex.printStackTrace();
                message.arg1 = -1;
                message.obj = RentMonthActivity.getStringById(activity, R.string.fangwen_wangluo_shibai);
            }
        }
        RentMonthActivity.getHandler(activity).sendMessage(message);
    }
}
