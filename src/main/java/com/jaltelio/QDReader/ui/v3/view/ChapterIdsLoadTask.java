/*
 * Rents the given unit ids on a background thread and reports the outcome to RentUnitView's
 * handler as a message with what 3. It checks the user id from BookApi first, gives an unowned
 * local book record to that user, and refuses when the record belongs to another user; these
 * refusals and local failures are sent with arg1 -1 and a message string. Otherwise it calls
 * buyUnits, keeps the raw response in owner.rentData, flattens each ChapterIds array under Data
 * into ChapterItem objects and saves a changed non-zero ExpiredTime onto the book. On a parsed
 * reply arg1 carries the server's Result.
 */
package com.jaltelio.QDReader.ui.v3.view;
import com.jaltelio.QDReader.analytics.BookApi;

import android.os.Message;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class ChapterIdsLoadTask implements Runnable {

    final RentUnitView owner;

    /**
     * Only the unit id string varies per instance; page index and sub type are always 1 and 2.
     */
    ChapterIdsLoadTask(RentUnitView owner, String s) {
        this.owner = owner;
        this.sUnitIds = s;
        this.iPageIndex = 1;
        this.subType = 2;
    }

    @Override
    public final void run() {
        BookApi localBookApi=new BookApi(owner.activity.app, owner.activity.bookId);
        long userId = localBookApi.getUserId();
        // 0 means not logged in, negative means the network failed
        if (userId == 0L)
        {
            Message localMessage = new Message();
            localMessage.what = 3;
            localMessage.arg1 = -1;
            localMessage.obj = RentUnitView.stringOf(owner, R.string.weidenglu_chongxindenglu);
            RentUnitView.getHandler(owner).sendMessage(localMessage);
            return;
        }
        if (userId < 0L)
        {
            Message localMessage1 = new Message();
            localMessage1.what = 3;
            localMessage1.arg1 = -1;
            localMessage1.obj = RentUnitView.stringOf(owner, R.string.lianwangshibai_jianchawangluo);
            RentUnitView.getHandler(owner).sendMessage(localMessage1);
            return;
        }
        // A categoryId of -100, or a missing book record, skips the ownership check entirely.
        if ((owner.activity.book != null) && (owner.activity.book.categoryId != -100))
        {
            // A book with no owner yet (0 or below) is claimed by the current user and saved, so
            // the equality test below then passes.
            if (owner.activity.book.qdUserId <= 0L){
                owner.activity.book.qdUserId = userId;
                BookDao.updateBook(owner.activity.book);
            }

            // A book saved under another account blocks the rental.
            if (owner.activity.book.qdUserId != userId)
            {
                Message localMessage2 = new Message();
                localMessage2.what = 3;
                localMessage2.arg1 = -1;
                localMessage2.obj = RentUnitView.stringOf(owner, R.string.bupipei_shanchuhou_xiazai);
                RentUnitView.getHandler(owner).sendMessage(localMessage2);
                return;
            }

        }
        int bookId = owner.activity.bookId;
        JSONObject localObject = localBookApi.buyUnits(this.sUnitIds, this.iPageIndex, this.subType);
        // Stored before the result is checked, so rentData can be null or hold an error reply.
        owner.rentData = localObject;
        Message localMessage3 = new Message();
        localMessage3.what = 3;
        if (localObject == null)
        {
            localMessage3.arg1 = -1;
            localMessage3.obj = RentUnitView.stringOf(owner, R.string.fangwen_wangluo_shibai);
        } else {
            try
            {
                // getInt throws if Result is missing, which ends in the catch below with the
                // network-failure message.
                localMessage3.arg1 = localObject.getInt("Result");
                // A negative Result shows the server's own Message text instead of a chapter list.
                if (localMessage3.arg1 < 0)
                {
                    localMessage3.obj = localObject.getString("Message");
                }
                else {
                    ArrayList localArrayList=new ArrayList();
                    JSONArray localJSONArray=localObject.getJSONArray("Data");
                    for (int i=0 ;i<localJSONArray.length() ;i+=1)
                    {
                        JSONObject localJSONObject=localJSONArray.getJSONObject(i);
                        JSONArray jsonArray1=localJSONObject.getJSONArray("ChapterIds");

                        for (int k=0 ;k<jsonArray1.length() ;k+=1)
                        {
                            // A non-numeric id becomes chapter 0 rather than throwing; each item
                            // is marked VIP and not downloaded.
                            int i1=jsonArray1.optInt(k, 0);
                            ChapterItem chapterItem=new ChapterItem();
                            chapterItem.chapterId = i1;
                            chapterItem.isDownloaded =0;
                            chapterItem.isVip = 1;
                            localArrayList.add(chapterItem);
                        }

                        long l = localJSONObject.optLong("ExpiredTime");
                        // Zero expiry is ignored, and the record is saved only when the value
                        // changes. Skipped when no book record is loaded.
                        if ((owner.activity.book != null) && (owner.activity.book.lastRentExpiredTime != l) && (l != 0L)) {
                            owner.activity.book.lastRentExpiredTime = l;
                            BookDao.updateBook(owner.activity.book);
                        }

                    }

                    // On success the handler receives a list of ChapterItem; on every failure path
                    // obj is a String.
                    localMessage3.obj = localArrayList;
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
                localMessage3.arg1 = -1;
                localMessage3.obj = RentUnitView.stringOf(owner, R.string.fangwen_wangluo_shibai);
            }
        }
        RentUnitView.getHandler(owner).sendMessage(localMessage3);
    }

    private final String sUnitIds;
    private final int iPageIndex;
    private final int subType;
}
