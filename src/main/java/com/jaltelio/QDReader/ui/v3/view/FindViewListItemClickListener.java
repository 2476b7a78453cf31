/*
 * Handles taps on the fragment's list. It maps the list position to a listItems entry and opens a
 * book when the entry has a positive BookId; otherwise it acts on the entry's Action field.
 * pendingCount is set before either branch runs.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class FindViewListItemClickListener
    implements AdapterView.OnItemClickListener
{
    final BookStoreFindView fragment;

    FindViewListItemClickListener(BookStoreFindView findView)
    {
        fragment = findView;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        fragment.activity.app.pendingCount = 307;
        // List positions include header rows; subtracting their count maps position to a listItems
        // index, e.g. position 3 with 2 headers gives 2.
        int index = position - BookStoreFindView.getListView(fragment).getHeaderViewsCount();
        JSONObject item = null;
        int bookId;
        try
        {
            // A negative index from a tapped header row, an out-of-range index or a missing BookId
            // all land in the catch with bookId 0. When only BookId is missing, item stays set, so
            // the Action branch can still run.
            item = fragment.listItems.getJSONObject(index);
            bookId = item.getInt("BookId");
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            bookId = 0;
        }
        if (bookId > 0)
        {
            fragment.openBookDetail(bookId);
            fragment.activity.logCmfuEvent("NoteBook", "", String.valueOf(index), "GetBook", String.valueOf(bookId), fragment.activity.app.imei);
        } else
        {
            // An entry without a positive BookId may carry Action instead. "GoTo" starts the
            // activity named by ClassName with the Extra object, and "OpenUrl" opens Extra's Url
            // outside the app. Both checks ignore case, and any other action only logs.
            if (item != null && item.has("Action"))
            {
                String action = item.optString("Action");
                if (action.equalsIgnoreCase("GoTo"))
                {
                    JSONObject extra = item.optJSONObject("Extra");
                    BookStoreFindView.startActivityWithJson(fragment, item.optString("ClassName"), extra);
                } else
                if (action.equalsIgnoreCase("OpenUrl"))
                {
                    String url = item.optJSONObject("Extra").optString("Url");
                    fragment.activity.openExternalUrl(url);
                }
            }
            fragment.activity.logCmfuEvent("Note", "", String.valueOf(position), "GetNote", String.valueOf(bookId), fragment.activity.app.imei);
        }
    }
}
