/*
 * Opens the book for a tapped row of saved shake records and logs the tap under "ShakeRecord". An
 * id of zero or below skips the detail screen but is still logged.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.BookRecord;

final class ShakeRecordItemClickListener
    implements AdapterView.OnItemClickListener
{

    final ShakeActivity activity;

    ShakeRecordItemClickListener(ShakeActivity shakeactivity)
    {
        activity = shakeactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The id is the tapped BookRecord's updateTime, narrowed to int.
        int bookId = (int)((BookRecord)activity.shakeItems.get(i)).updateTime;
        if (bookId > 0)
        {
            activity.showBookDetail(bookId);
        }
        activity.logCmfuEvent("ShakeRecord", "", String.valueOf(i), "GetBook", String.valueOf(bookId), activity.app.imei);
    }
}
