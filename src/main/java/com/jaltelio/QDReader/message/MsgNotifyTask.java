/*
 * Clears book update notifications on the server in batches of at most 100. buildParams loads the
 * current user's books with UpdateNotify=1 and sends the positionThree values of the first 100 as
 * a comma list. handleResponse, on Result 0, sets updateNotify to 2 on those same first 100 books,
 * saves the list, and asks the service handler to run again when more remain. The bookList field
 * carries the query result from buildParams to handleResponse; if it is still null, the success
 * branch is skipped.
 */
package com.jaltelio.QDReader.message;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.ResponseHandler;
import com.jaltelio.QDReader.model.BookEntity;

final class MsgNotifyTask extends ResponseHandler {

    private ArrayList   bookList;
    final MsgService    service;

    MsgNotifyTask(MsgService service) {
        super();
        this.service = service;
    }

    @Override
    public final Object handleResponse(String responseStr) {
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            // A missing Result defaults to -1, so only an explicit 0 counts as success.
            if (0 == jsonObject.optInt("Result", -1) && null != this.bookList) {
                Iterator iterator = bookList.iterator();
                int count=0;
                while (iterator.hasNext()) {
                    BookEntity book = (BookEntity) iterator.next();
                    // Only the first 100 books are marked, matching the 100 ids sent; the rest
                    // stay at 1 for a later round.
                    book.updateNotify = 2;
                    count++;
                    if(count==100) break;
                }
                try {
                    // The whole list is saved, including books past the first 100 whose state did
                    // not change.
                    BookDao.updateBooks(bookList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // only the first 100 books were handled; schedule another round for the rest
                if (this.bookList.size() > 100) {
                    // This posts message 0 after one second. For example, 250 pending books take
                    // three rounds: 100, then 100, then 50, and the last round posts nothing.
                    MsgService.getHandler(this.service).sendEmptyMessageDelayed(0, 1000L);
                }
                return "";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public final ArrayList buildParams() {
        ArrayList arraylist = new ArrayList();
        // The user id is joined directly into the filter text.
        this.bookList = BookDao.queryBooks("UpdateNotify=1  and QDUserId="
                + MsgService.getApp(service).getQdUserId());
        // With no matching books, no bookIds pair is added and an empty list is returned.
        if (this.bookList.size() > 0) {
            StringBuffer stringbuffer = new StringBuffer();
            int count=0;
            for (Iterator iterator = bookList.iterator(); iterator.hasNext();) {
                BookEntity book = (BookEntity) iterator.next();
                stringbuffer.append((new StringBuilder()).append(book.positionThree).append(",").toString());
                count++;
                if(count==100) break;
            }

            String s = stringbuffer.toString();
            // This trims the trailing comma; for example, ids 7 and 9 build "7,9," and become
            // "7,9".
            if (s.endsWith(","))
                s = s.substring(0, s.length() - 1);
            arraylist.add(new BasicNameValuePair("bookIds", s));
        }
        return arraylist;
    }
}
