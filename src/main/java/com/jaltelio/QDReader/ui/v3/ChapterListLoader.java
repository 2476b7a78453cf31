/*
 * Background task that checks the user and then asks the book API for the rented units of a book.
 * It flattens their chapter ids into ChapterItem objects and reports the outcome to the
 * RentMonthActivity handler. Errors about login, network or a user mismatch use what=3. The unit
 * query result uses what=2, with arg1 holding the result code and obj holding either the item list
 * or a message string.
 */
package com.jaltelio.QDReader.ui.v3;
import com.jaltelio.QDReader.analytics.BookApi;

import android.os.Message;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class ChapterListLoader implements Runnable {
    final RentMonthActivity activity;
    private final String bookId;
    /**
     * Fixed at 2 by the constructor and passed to buyUnits as the unit type.
     */
    private final int unitType;

    ChapterListLoader(final RentMonthActivity activity, final String bookId) {
        super();
        this.activity = activity;
        this.bookId = bookId;
        this.unitType = 2;
    }

    @Override
    public final void run() {
        // The API is built from the activity's bookId field, while the query at buyUnits uses the
        // string id given to the constructor.
        final BookApi bookApi = new BookApi(activity.app, activity.bookId);
        final long userId = bookApi.getUserId();
        // 0 means not logged in, a negative value means the request failed
        if (userId == 0L) {
            final Message message = new Message();
            // Every what=3 message carries arg1 = -1 and a localized error string in obj.
            message.what = 3;
            message.arg1 = -1;
            message.obj = RentMonthActivity.getStringById(activity, R.string.weidenglu_chongxindenglu);
            RentMonthActivity.getHandler(activity).sendMessage(message);
        } else if (userId < 0L) {
            final Message message = new Message();
            message.what = 3;
            message.arg1 = -1;
            message.obj = RentMonthActivity.getStringById(activity, R.string.lianwangshibai_jianchawangluo);
            RentMonthActivity.getHandler(activity).sendMessage(message);
        } else {
            // The first successful check binds a record that has no user id yet to this user and
            // saves it, so the mismatch test below passes for that user.
            if (activity.userInfo.qdUserId <= 0L) {
                activity.userInfo.qdUserId = userId;
                BookDao.updateBook(activity.userInfo);
            }
            // the stored data belongs to another user
            if (activity.userInfo.qdUserId != userId) {
                final Message message = new Message();
                message.what = 3;
                message.arg1 = -1;
                message.obj = RentMonthActivity.getStringById(activity, R.string.bupipei_shanchuhou_xiazai);
                RentMonthActivity.getHandler(activity).sendMessage(message);
            } else {
                final int currentBookId = activity.bookId;
                final JSONObject chapterList = bookApi.buyUnits(this.bookId, 1, this.unitType);
                // The raw response is kept on the activity even when it is null. Other handlers,
                // such as the exit confirm listener, read it later.
                activity.bagJson = chapterList;
                final Message message = new Message();
                message.what = 2;
                if (chapterList == null) {
                    message.arg1 = -1;
                    message.obj = RentMonthActivity.getStringById(activity, R.string.fangwen_wangluo_shibai);
                } else {
                    try {
                        // A missing "Result" key throws and ends in the generic failure below. A
                        // negative result sends the server's "Message" text instead of a list.
                        message.arg1 = chapterList.getInt("Result");
                        if (message.arg1 >= 0) {
                            final ArrayList<ChapterItem> chapterItems = new ArrayList<ChapterItem>();
                            final JSONArray jsonArray = chapterList.getJSONArray("Data");
                            Logger.debug("选择的unit的数据:" + jsonArray);
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                                final JSONArray jsonArray2 = jsonObject.getJSONArray("ChapterIds");
                                for (int j = 0; j < jsonArray2.length(); ++j) {
                                    // An id that is not a number becomes chapter 0 instead of
                                    // throwing.
                                    final int optInt = jsonArray2.optInt(j, 0);
                                    final ChapterItem item = new ChapterItem();
                                    item.chapterId = optInt;
                                    // Each chapter from a rented unit is marked as VIP and not yet
                                    // downloaded.
                                    item.isDownloaded = 0;
                                    item.isVip = 1;
                                    chapterItems.add(item);
                                }
                                final long optLong = jsonObject.optLong("ExpiredTime");
                                // The book is saved only when the unit reports a nonzero expiry
                                // that differs from the stored one. For example, a stored 0 and a
                                // reported 1700 update the record, while a reported 0 leaves it
                                // unchanged.
                                if (activity.userInfo.lastRentExpiredTime != optLong && optLong != 0L) {
                                    activity.userInfo.lastRentExpiredTime = optLong;
                                    BookDao.updateBook(activity.userInfo);
                                }
                            }
                            message.obj = chapterItems;
                        } else {
                            message.obj = chapterList.getString("Message");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        message.arg1 = -1;
                        message.obj = RentMonthActivity.getStringById(activity, R.string.fangwen_wangluo_shibai);
                    }
                }
                RentMonthActivity.getHandler(activity).sendMessage(message);
            }
        }
    }
}
