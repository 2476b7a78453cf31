/*
 * Registers a list of books for update notifications over the network. getParams joins each book's
 * positionThree into one comma-separated "bookIds" parameter. onStart shows a progress dialog kept
 * in UpdateNotifyHelper, and both onSuccess and onFailure dismiss it. On success every book gets
 * updateNotify = 1, a toast confirms, an event is logged with the joined ids, and the optional
 * callback runs.
 */
package com.jaltelio.QDReader.ui;

import android.app.ProgressDialog;

import com.jaltelio.QDReader.dao.NetworkCallback;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.message.BasicNameValuePair;

final class UpdateNotifyTask extends NetworkCallback {
    private final ArrayList books;
    private final BaseActivity activity;
    /**
     * This value is used only as the first logEvent argument; the request parameter is rebuilt
     * from books.
     */
    private final String bookIds;
    private final ActionCallback callback;

    UpdateNotifyTask(ArrayList array, BaseActivity base, String s, ActionCallback obj) {
        books = array;
        activity = base;
        bookIds = s;
        callback = obj;
    }

    @Override
    public final ArrayList getParams() {
        ArrayList arraylist = new ArrayList();
        Object obj = new StringBuffer();
        for (Iterator iterator = books.iterator(); iterator.hasNext();) {
            com.jaltelio.QDReader.model.BookEntity bookentity = (com.jaltelio.QDReader.model.BookEntity) iterator.next();
            ((StringBuffer) (obj)).append((new StringBuilder(String.valueOf(bookentity.positionThree))).append(",").toString());
        }

        obj = ((StringBuffer) (obj)).toString();
        // Strips the trailing comma: ids 12 and 34 give "12,34," and then "12,34". An empty list
        // gives "", which is sent unchanged.
        if (((String) (obj)).endsWith(",")) {
            obj = ((String) (obj)).substring(0, ((String) (obj)).length() - 1);
        }
        arraylist.add(new BasicNameValuePair("bookIds", ((String) (obj))));
        return arraylist;
    }

    @Override
    public final void onSuccess(Object str) {
        super.onSuccess(str);
        // The dialog may be absent if onStart did not create one.
        if (UpdateNotifyHelper.getDialog() != null) {
            UpdateNotifyHelper.getDialog().dismiss();
        }
        String s;
        // flag every book for update notifications
        for (Iterator iterator = books.iterator(); iterator.hasNext(); ((com.jaltelio.QDReader.model.BookEntity) iterator.next()).updateNotify = 1) {
        }

        // The same join as in getParams, so the log gets the ids that were sent.
        Object obj = new StringBuffer();
        for (Iterator iterator1 = books.iterator(); iterator1.hasNext();) {
            com.jaltelio.QDReader.model.BookEntity bookentity = (com.jaltelio.QDReader.model.BookEntity) iterator1.next();
            ((StringBuffer) (obj)).append((new StringBuilder(String.valueOf(bookentity.positionThree))).append(",").toString());
        }

        s = ((StringBuffer) (obj)).toString();
        // The response parameter is reused to hold the joined ids.
        str = s;
        if (s.endsWith(",")) {
            str = s.substring(0, s.length() - 1);
        }
        activity.toaster.show(activity, activity.getString(R.string.shezhi_success_more_quxiao), 1);
        // The joined ids go in twice, with the device IMEI from the application.
        activity.logEvent(bookIds, ((String) (str)), "", "setUpdateNotify", ((String) (str)), BaseApplication.getInstance().imei);
        if (callback != null) {
            callback.onSet();
        }
    }

    @Override
    public final void onFailure(int i) {
        super.onFailure(i);
        if (UpdateNotifyHelper.getDialog() != null) {
            UpdateNotifyHelper.getDialog().dismiss();
        }
        activity.toaster.show(activity, activity.getString(R.string.shezhi_gengxin_tixing_fail), 1);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Creates a new dialog only when none is showing, which keeps dialogs from stacking. It is
        // indeterminate and cancelable, and shows a loading message followed by a random quote.
        if (UpdateNotifyHelper.getDialog() == null || !UpdateNotifyHelper.getDialog().isShowing()) {
            UpdateNotifyHelper.setDialog(ProgressDialog.show(activity, "", (new StringBuilder(String.valueOf(activity.getString(R.string.zhengzai_dakai_shaohou)))).append(activity.getRandomQuote()).toString(), true, true));
        }
    }
}
