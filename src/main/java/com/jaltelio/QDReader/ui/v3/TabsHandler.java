/*
 * Handles the reply for the book-store category tabs. Only what == 0 is handled, and a null obj is
 * ignored. A nonzero Result shows the server Message as a toast. Otherwise, the activity's
 * categories are set from Tabs and setupCategories is called.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

final class TabsHandler extends Handler {
    final BookStore_SiteType_Activity activity;

    TabsHandler(BookStore_SiteType_Activity aTypeActivity) {
        activity = aTypeActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                JSONObject obj = (JSONObject)msg.obj;
                if (obj != null) {
                    String message = obj.optString("Message");
                    int result = obj.optInt("Result");
                    if (result!=0) {
                        Toast.makeText(activity, message, 0).show();
                    } else {
                        // categories is reset to an empty array first, so a reply with no Tabs key
                        // clears any old tabs and does not keep them.
                        activity.categories = new JSONArray();
                        if (result == 0 && obj.has("Tabs")) {
                            activity.categories = obj.optJSONArray("Tabs");
                        }
                        BookStore_SiteType_Activity.setupCategories(activity);
                    }
                }
                break;
        }
    }
}
