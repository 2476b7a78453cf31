/*
 * Handles a tap on one recommended-book banner page by reading the JSON entry at its position and
 * opening the book when BookId is positive. Otherwise it routes the CategoryName string as a URI.
 * Either way it then logs a ChannelHeader event with the position and book id.
 */
package com.jaltelio.QDReader.ui.view;

import android.net.Uri;
import android.view.View;

import com.jaltelio.QDReader.message.UrlRouter;

import org.json.JSONObject;

final class BookItemClickListener implements View.OnClickListener
{
    BookItemClickListener(BannerPagerAdapter adapter, int position)
    {
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        // This is set before the try block, so it takes effect even when the JSON lookup throws.
        this.owner.owner.activity.app.pendingCount = 210;
        try
        {
            JSONObject item = this.owner.owner.recommendBooks.getJSONObject(this.position);
            // optInt gives 0 when BookId is absent or not numeric, which sends the tap down the
            // URI branch.
            int bookId = item.optInt("BookId");
            if (bookId > 0)
            {
                this.owner.owner.openBook(bookId);
            }
            else
            {
                Uri uri = Uri.parse(item.optString("CategoryName"));
                UrlRouter.handleUri(this.owner.owner.activity, uri);
            }
            this.owner.owner.activity.logCmfuEvent("ChannelHeader", "", new StringBuilder(String.valueOf(this.position)).toString(), "GetBook", new StringBuilder(String.valueOf(bookId)).toString(), this.owner.owner.activity.app.imei);
        }
        catch (Exception e)
        {
            // If the entry at this position is missing, the error is only printed, and neither
            // navigation nor logging happens.
            e.printStackTrace();
        }
    }

    final BannerPagerAdapter owner;
    private final int position;
}
