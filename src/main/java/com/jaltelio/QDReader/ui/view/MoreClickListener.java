/*
 * Opens the full list for one recommendation group. The tapped view's tag is an index into
 * owner.topBooks, and that record supplies the group id and title. These go in a HotBookActivity
 * request, and the tap is logged as a RecommendViewMore event with the app's imei.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;
import com.jaltelio.QDReader.util.ApiUrls;

final class MoreClickListener
    implements android.view.View.OnClickListener
{
    final BookStoreRecommendView2 owner;

    MoreClickListener(BookStoreRecommendView2 bookstorerecommendview2)
    {
        owner = bookstorerecommendview2;
    }

    @Override
    public final void onClick(View view)
    {
        // Set before the tag is parsed, so the value is written even if parsing throws.
        owner.activity.app.pendingCount = 202;

        int index = Integer.valueOf(view.getTag().toString()).intValue();
        // The record's score field is sent as GroupId, e.g. score 7 yields
        // RECOMMEND_DETAIL_URL?GroupId=7, which is also kept in owner.requestUrl.
        int groupId = ((BookRecord)owner.topBooks.get(index)).score;
        String title = ((BookRecord)owner.topBooks.get(index)).bookTitle;
        owner.requestUrl = (new StringBuilder(String.valueOf(ApiUrls.RECOMMEND_DETAIL_URL))).append("?GroupId=").append(groupId).toString();
        Intent intent = new Intent(owner.activity, HotBookActivity.class);
        intent.putExtra("URL", owner.requestUrl);
        intent.putExtra("Title", title);
        owner.activity.startActivity(intent);
        owner.activity.logCmfuEvent("RecommendViewMore", "", "", title, "", owner.activity.app.imei);
    }
}
