/*
 * Handles message what=1 from FetchShakeDataRunnable. It dismisses the loading dialog and rebuilds
 * activity.records from the Data array of activity.jsonObject. Each record with a positive book id
 * is inserted into the shake_record table, and then the match sound plays and the list is shown. A
 * Result of -1 sends the user to login, and a null response shows a toast.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.database.DatabaseManager;
import com.jaltelio.QDReader_C90.R;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

final class ShakeHandler extends Handler
{

    final ShakeActivity activity;

    ShakeHandler(ShakeActivity shakeactivity)
    {
        activity = shakeactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // Only what=1 is acted on; every other code returns at once.
        switch (message.what)
        {
        default:
            return;

        case 1:
            break;
        }
        // A finishing activity is left untouched, so no dialog, toast or list update reaches a
        // closing screen.
        if (activity.isFinishing())
        {
            return;
        }
        if (ShakeActivity.getLoadingDialog(activity) != null && ShakeActivity.getLoadingDialog(activity).isShowing())
        {
            ShakeActivity.getLoadingDialog(activity).dismiss();
        }
        // records is replaced before the response is checked, so a null response, a login result
        // or any other non-zero Result leaves the list empty.
        activity.records = new JSONArray();
        if (activity.jsonObject == null)
        {
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(activity, activity.getResources().getString(R.string.jiazai_shibai_jianchawangluo), 1).show();
            return;
        }
        if (activity.jsonObject.optInt("Result") == -1)
        {
            activity.login();
            return;
        }
        // Result -1 and 0 are the only codes handled; any other value ends here with records empty
        // and nothing shown.
        if (activity.jsonObject.optInt("Result") == 0)
        {
            int i = 0;
            try
            {
                while (true)
                {
                    if (i >= activity.jsonObject.optJSONArray("Data").length())
                    {
                        // The sound and list only appear once every record has been handled.
                        if (ShakeActivity.getMatchSound(activity) != null)
                        {
                            ShakeActivity.getMatchSound(activity).stop();
                            ShakeActivity.getMatchSound(activity).prepare();
                            ShakeActivity.getMatchSound(activity).start();
                            activity.showShakeList();
                        }
                        break;
                    }
                    JSONObject jsonobject = activity.jsonObject.optJSONArray("Data").optJSONObject(i);
                    // Every entry goes into records before the id check, so a row without a valid
                    // id still appears in the list even though it is not stored.
                    activity.records.put(jsonobject);
                    long bookId = jsonobject.optLong("BookId");
                    String bookName = jsonobject.optString("BookName");
                    String authorName = jsonobject.optString("AuthorName");
                    String categoryName = jsonobject.optString("CategoryName");
                    String recommendReason = jsonobject.optString("RecommendReason");
                    String bookStatus = jsonobject.optString("BookStatus");
                    // Each stored row gets the time it was processed, in milliseconds since the
                    // epoch.
                    long scanTime = System.currentTimeMillis();
                    // A record without a valid book id is not stored
                    if (bookId <= 0L)
                    {
                        i++;
                        continue;
                    }
                    if (bookName == null)
                    {
                        bookName = "";
                    }
                    if (authorName == null)
                    {
                        authorName = "";
                    }
                    if (categoryName == null)
                    {
                        categoryName = "";
                    }
                    if (recommendReason == null)
                    {
                        recommendReason = "";
                    }
                    if (bookStatus == null)
                    {
                        bookStatus = "";
                    }
                    // Columns map one to one from the JSON fields, except that BookId is stored as
                    // QdBookId.
                    ContentValues contentvalues = new ContentValues();
                    contentvalues.put("QdBookId", Long.valueOf(bookId));
                    contentvalues.put("BookName", bookName);
                    contentvalues.put("AuthorName", authorName);
                    contentvalues.put("CategoryName", categoryName);
                    contentvalues.put("RecommendReason", recommendReason);
                    contentvalues.put("BookStatus", bookStatus);
                    contentvalues.put("ScanTime", Long.valueOf(scanTime));
                    DatabaseManager.getInstance().insert("shake_record", contentvalues);
                    i++;
                }
            }
            catch (IllegalStateException illegalstateexception)
            {
                // When anything in the loop throws IllegalStateException or IOException, the
                // remaining records are not stored and showShakeList is not reached; rows already
                // inserted stay.
                illegalstateexception.printStackTrace();
            }
            catch (IOException ioexception)
            {
                ioexception.printStackTrace();
            }
        }
    }
}
