/*
 * Handles a click on a list entry by building a list URL from the clicked item's group type and
 * opening HotBookActivity with it. The item is found by reading the clicked view's tag as a
 * position into the owner's book list, and its localPath becomes the page title. Type 1 and type 2
 * build URLs keyed by the host's bookId, while type 3 builds a category URL from bookJson. After
 * the activity starts, an analytics event is logged with the title.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;

final class HotBookClickListener2 implements View.OnClickListener
{
    final LastPageView host;

    HotBookClickListener2(LastPageView view)
    {
        super();
        host = view;
    }

    @Override
    public final void onClick(View view)
    {
        int position;
        int type;
        String title;
        String url;
        host.activity.app.pendingCount = 202;
        // The tag holds the row position as set by the adapter; any tag whose string form is not
        // an integer makes this throw.
        position = Integer.valueOf(view.getTag().toString()).intValue();
        type = ((com.jaltelio.QDReader.model.ChapterDetail)LastPageView.getOrderOneBooks(host).get(position)).progress;
        title = ((com.jaltelio.QDReader.model.ChapterDetail)LastPageView.getOrderOneBooks(host).get(position)).localPath;
        // the group type of the item decides which list page is opened
        if(type == 1)
        {
            // For example, type 1 with bookId 42 gives BOOK_DETAIL_URL followed by "?BookId=42";
            // type 2 works the same way with RELATED_BOOKS_URL.
            url = (new StringBuilder(String.valueOf(ApiUrls.BOOK_DETAIL_URL))).append("?BookId=").append(host.bookId).toString();
        } else
        if(type == 2)
        {
            url = (new StringBuilder(String.valueOf(ApiUrls.RELATED_BOOKS_URL))).append("?BookId=").append(host.bookId).toString();
        } else
        if(type == 3)
        {
            // Without bookJson there is no CategoryId, so the click is dropped and no activity
            // starts.
            if(host.bookJson == null)
                return;
            url = (new StringBuilder(String.valueOf(ApiUrls.CATEGORY_BOOKS_URL))).append("?GroupId=129&ChannelId=").append(host.bookJson.optInt("CategoryId")).toString();
        } else
        {
            // Any other type still launches the activity, with a null URL extra.
            url = null;
        }
        Intent intent = new Intent(host.activity, HotBookActivity.class);
        intent.putExtra("From", "LastPage");
        intent.putExtra("URL", url);
        intent.putExtra("Title", title);
        host.activity.startActivity(intent);
        host.activity.logCmfuEvent("ShowBookMainMore", "", "", title, "", host.activity.app.imei);
    }

}
