/*
 * Opens the detail screen for a tapped gallery book. It sets pendingCount, reads BookId from the
 * same imageData array the gallery adapter renders, opens the book only for a positive id, and
 * logs the tap in either case.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

final class FindViewGalleryItemClickListener
    implements AdapterView.OnItemClickListener
{
    final BookStoreFindView fragment;

    FindViewGalleryItemClickListener(BookStoreFindView findView)
    {
        fragment = findView;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        fragment.activity.app.pendingCount = 306;
        int bookId;
        try
        {
            bookId = fragment.imageData.getJSONObject(position).getInt("BookId");
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            // Any failure to read the id, such as a null array, a bad position or a missing key,
            // falls back to 0; the book is then not opened, but the tap is still logged.
            bookId = 0;
        }
        if (bookId > 0)
        {
            fragment.openBookDetail(bookId);
        }
        fragment.activity.logCmfuEvent("FindViewGallery", "", String.valueOf(position), "GetBook", String.valueOf(bookId), fragment.activity.app.imei);
    }
}
