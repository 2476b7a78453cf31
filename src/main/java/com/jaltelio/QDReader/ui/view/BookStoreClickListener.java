/*
 * Routes clicks from the book store section of the LastPageView by view id. The more, author-books
 * and similar ids are caught by the outer test and do nothing here. The category view opens
 * NewChannelActivity for the book's category. The update notice text toggles the same flag and
 * checkbox as the notice checkbox, and the auto-buy text calls startLoading. The two interaction
 * texts call openInteraction with the codes "ds" and "yp".
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.v3.NewChannelActivity;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONException;

final class BookStoreClickListener
  implements View.OnClickListener
{
  final LastPageView owner;

  BookStoreClickListener(LastPageView paramLastPageView)
  {
    this.owner = paramLastPageView;
  }

  @Override
  public final void onClick(View paramView)
  {
    if ((paramView.getId() != R.id.bookstore_showbook_more) && (paramView.getId() != R.id.bookstore_author_writed_books)
        && (paramView.getId() != R.id.bookstore_showbook_similar))
    {
      if (paramView.getId() == R.id.bookstore_showbook_category)
      {
        try
        {
          Intent localIntent = new Intent(this.owner.activity, NewChannelActivity.class);
          // CategoryId is read from owner.bookJson as a string and must parse as an integer: a
          // missing key is caught below, but a non-numeric value is not.
          localIntent.putExtra("channelId", Integer.valueOf(this.owner.bookJson.getString("CategoryId")));
          localIntent.putExtra("channelName", this.owner.bookJson.getString("CategoryName"));
          this.owner.activity.startActivity(localIntent);
        }
        catch (JSONException localJSONException)
        {
          localJSONException.printStackTrace();
        }
      }
      else if (paramView.getId() == R.id.update_notice_txt)
      {
        if (this.owner.updateNoticeOn)
        {
          this.owner.updateNoticeOn = false;
          this.owner.updateNoticeCheck.setChecked(false);
          this.owner.trackHide();
        }
        else
        {
          this.owner.updateNoticeOn = true;
          this.owner.updateNoticeCheck.setChecked(true);
          this.owner.trackShow();
        }
      }
      else if (paramView.getId() == R.id.auto_buy_txt)
      {
        this.owner.startLoading();
      }
      else if (paramView.getId() == R.id.dashangText)
      {
        this.owner.openInteraction("ds");
      }
      else if (paramView.getId() == R.id.touPiaoText)
      {
        this.owner.openInteraction("yp");
      }
    }
  }
}
