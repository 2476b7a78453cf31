/*
 * Handles taps on the user-center book list: maps the tapped row to a JSON item in the owner's
 * items array, opens its book when the id is positive, and logs a "GetUserRecommend" event with
 * that id either way.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class UserCenterItemClickListener
  implements AdapterView.OnItemClickListener
{
  final BookStore_UserCenter_BookList owner;

  UserCenterItemClickListener(BookStore_UserCenter_BookList paramBookStore_UserCenter_BookList)
  {
    this.owner = paramBookStore_UserCenter_BookList;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Adapter position includes header rows, so they are subtracted before indexing items.
    int i = paramInt - this.owner.listView.getHeaderViewsCount();
    int j;
    try
    {
      // A missing "BookId" key or an index outside the array throws here; a tap on a header row,
      // for example, gives index -1.
      j = this.owner.items.getJSONObject(i).getInt("BookId");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      // Any lookup failure yields 0, which skips opening but is still logged.
      j = 0;
    }
    if (j > 0)
      this.owner.openBook(j);
    this.owner.activity.logCmfuEvent("GetUserRecommend", "", "", "GetBook", String.valueOf(j), this.owner.activity.app.imei);
  }
}
