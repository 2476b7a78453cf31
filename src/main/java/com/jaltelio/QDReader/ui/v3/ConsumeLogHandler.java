/*
 * Handles page results for the consume-log screen on the handler's thread. Only what == 1 is
 * handled: arg1 == -1 means the load failed, and anything else means obj holds a JSONArray of
 * records for the page. A successful page is added to the end of activity.logs, the "load more"
 * footer is hidden when no more pages seem to be left, and the list is refreshed through
 * updateView.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;

final class ConsumeLogHandler extends Handler {
    final BookStore_UserCenter_ConsumeLogActivity activity;

    ConsumeLogHandler(BookStore_UserCenter_ConsumeLogActivity bookstore_usercenter_consumelogactivity) {
        this.activity = bookstore_usercenter_consumelogactivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.loadingLayout.setVisibility(android.view.View.GONE);
                if (activity.footerName != null) {
                    activity.footerName.setText(BookStore_UserCenter_ConsumeLogActivity.getStringById(activity, R.string.dianji_jiazai_more));
                }
                // On failure, the footer is hidden and an error toast is shown, and the records
                // already loaded are kept.
                if (msg.arg1 == -1) {
                    activity.footerView.setVisibility(android.view.View.GONE);
                    activity.toaster.show(activity, BookStore_UserCenter_ConsumeLogActivity.getStringById(activity, R.string.jiazai_shibai_jianchawangluo), 0);
                } else {
                    try {
                        JSONArray array = (JSONArray)msg.obj;
                        // The list is created on the first page, and later pages are added to it,
                        // not put in its place.
                        if (activity.logs == null) {
                            activity.logs = new JSONArray();
                        }
                        // An empty page means the server has nothing more to send, so the footer
                        // is removed.
                        if (array.length() == 0) {
                            activity.footerView.setVisibility(android.view.View.GONE);
                        }
                        for (int i = 0; i < array.length(); i++) {
                            activity.logs.put(array.getJSONObject(i));
                        }
                        // The count is checked after the page is added, so a total below 10 also
                        // hides the footer. For example, a first page of 7 records hides it.
                        if (activity.logs.length() < 10) {
                            activity.footerView.setVisibility(android.view.View.GONE);
                        }
                        activity.listView.setVisibility(View.VISIBLE);
                        BookStore_UserCenter_ConsumeLogActivity.updateView(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A wrong obj type or a bad record is shown as the same network error, and
                        // the footer is hidden.
                        Toast.makeText(activity, BookStore_UserCenter_ConsumeLogActivity.getStringById(activity, R.string.jiazai_shibai_jianchawangluo), 1).show();
                        activity.footerView.setVisibility(android.view.View.GONE);
                        return;
                    }
                }
                break;
        }
    }
}
