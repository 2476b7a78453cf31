/*
 * Opens the hot-book screen for one recommendation group, with the group chosen by the clicked
 * view's tag, and logs the visit.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;
import com.jaltelio.QDReader.util.ApiUrls;

final class MoreClickListener
  implements View.OnClickListener
{
  final BookStoreRecommendView storeView;

  MoreClickListener(BookStoreRecommendView storeView)
  {
    this.storeView = storeView;
  }

  @Override
  public final void onClick(View view)
  {
    // The tag must hold the numeric index of the entry in recommendBooks as text. A non-numeric
    // tag throws NumberFormatException.
    int index = Integer.valueOf(view.getTag().toString()).intValue();
    int groupId = ((BookRecord)this.storeView.recommendBooks.get(index)).score;
    String title = ((BookRecord)this.storeView.recommendBooks.get(index)).bookTitle;
    // The entry's score field is used as the group id, so a score of 5 gives
    // HOT_BOOK_URL?GroupId=5. The URL is also kept on the store view.
    this.storeView.requestUrl = (ApiUrls.HOT_BOOK_URL + "?GroupId=" + groupId);
    Intent intent = new Intent(this.storeView.activity, HotBookActivity.class);
    intent.putExtra("URL", this.storeView.requestUrl);
    intent.putExtra("Title", title);
    this.storeView.activity.startActivity(intent);
    this.storeView.activity.logCmfuEvent("BookStoreSiteType", "", "", title, "", this.storeView.activity.app.source);
  }
}
