/*
 * Opens the comic detail screen when a waterfall cover is tapped, starting ShowComicActivity from
 * the waterfall's context with the BookId taken from the book info map of the CoverLoadTask that
 * built the item.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.v3.ShowComicActivity;

final class CoverClickListener
    implements android.view.View.OnClickListener
{
    final CoverLoadTask task;

    CoverClickListener(CoverLoadTask coverloadtask)
    {
        task = coverloadtask;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(CoverLoadTask.getWaterFall(task).getContext(), ShowComicActivity.class);
        // BookId must be stored as an Integer in the map, otherwise the cast throws.
        intent.putExtra("BookId", ((Integer)CoverLoadTask.getBookInfo(task).get("BookId")).intValue());
        CoverLoadTask.getWaterFall(task).getContext().startActivity(intent);
    }
}
