/*
 * Opens the book behind a tapped shake result and logs the tap. The id comes from activity.records
 * at the tapped position. Any failure in that lookup yields 0, which skips the detail screen but
 * is still logged.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.AdapterView;

final class ShakeBookItemClickListener
    implements AdapterView.OnItemClickListener
{

    final ShakeActivity activity;

    ShakeBookItemClickListener(ShakeActivity shakeactivity)
    {
        activity = shakeactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        int bookId;
        try
        {
            // optJSONObject returns null for a missing or non-object entry; the following call
            // then throws, and the catch turns that into 0.
            bookId = activity.records.optJSONObject(i).optInt("BookId");
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            bookId = 0;
        }
        if (bookId > 0)
        {
            activity.showBookDetail(bookId);
        }
        // For example, tapping position 2 whose BookId is 1005 logs ("Shake", "", "2", "GetBook",
        // "1005", imei).
        activity.logCmfuEvent("Shake", "", String.valueOf(i), "GetBook", String.valueOf(bookId), activity.app.imei);
    }
}
