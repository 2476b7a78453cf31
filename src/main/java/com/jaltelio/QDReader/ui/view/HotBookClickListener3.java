/*
 * Opens a HotBookActivity for a "more" link in the book header and then logs the click. The target
 * URL is chosen from the progress field of the tagged featuredBooks entry, and that entry's
 * localPath is passed as the title.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.model.ChapterDetail;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;

final class HotBookClickListener3
  implements android.view.View.OnClickListener
{

  HotBookClickListener3(ShowBookHeaderView showbookheaderview)
  {
    super();
    owner = showbookheaderview;
  }

  @Override
  public final void onClick(View view)
  {
    owner.activity.app.pendingCount = 202;
    Object obj = view.getTag();
    int i = Integer.valueOf(obj.toString()).intValue();
    // progress selects the page: 1 is book info, 2 is reviews and 3 is the category channel. Any
    // other value leaves the URL null, but the activity still starts.
    int j = ((ChapterDetail)owner.featuredBooks.get(i)).progress;
    String s = ((ChapterDetail)owner.featuredBooks.get(i)).localPath;
    String s1 = null;
    if(j == 1)
    {
      s1 = (new StringBuilder(String.valueOf(ApiUrls.bookInfoUrl))).append("?BookId=").append(owner.activity.bookId).toString();
    } else if(j == 2)
    {
      s1 = (new StringBuilder(String.valueOf(ApiUrls.REVIEW_URL))).append("?BookId=").append(owner.activity.bookId).toString();
    } else if(j == 3)
    {
      // The channel URL needs the loaded book detail's CategoryId, so without bookDetail the click
      // does nothing and logs nothing.
      if(owner.bookDetail == null)
        return;
      StringBuilder stringbuilder = new StringBuilder(String.valueOf(ApiUrls.CHANNEL_URL));
      int k = owner.bookDetail.optInt("CategoryId");
      // For example, CategoryId 5 gives CHANNEL_URL?GroupId=129&ChannelId=5; optInt yields 0 when
      // the key is absent.
      s1 = stringbuilder.append("?GroupId=129&ChannelId=").append(k).toString();
    }
    Intent intent = new Intent(owner.activity, HotBookActivity.class);
    intent.putExtra("From", "ShowBookMain");
    intent.putExtra("URL", s1);
    intent.putExtra("Title", s);
    owner.activity.startActivity(intent);
    owner.activity.logCmfuEvent("ShowBookMainMore", "", "", s, "", owner.activity.app.imei);
  }

  final ShowBookHeaderView owner;
}
