/*
 * Receives load results for the user-center book list, with the result in obj and -1 in arg1 for a
 * failure. It always resets the loading view and the empty-text label first, then fills the list
 * only on success. Any other message is ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;

/**
 * Applies loaded book list data on the main thread; only message 1 is handled.
 */
final class UserCenterHandler extends Handler
{
  final BookStore_UserCenter_BookList owner;

  UserCenterHandler(BookStore_UserCenter_BookList paramBookStore_UserCenter_BookList)
  {
    this.owner = paramBookStore_UserCenter_BookList;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
      // Child 0 is hidden whether or not loading succeeded.
      this.owner.rootView.getChildAt(0).setVisibility(8);
      // The label is updated only when the owner has an empty-text view.
      if (this.owner.emptyTextView != null)
        this.owner.emptyTextView.setText(BookStore_UserCenter_BookList.getString(this.owner, R.string.dianji_jiazai_more));
      // arg1 of -1 marks a failed load: items and list stay unchanged.
      if (paramMessage.arg1 != -1)
      {
        try
        {
          // A non-JSONArray obj throws here and shows the network-error toast instead.
          this.owner.items = ((JSONArray)paramMessage.obj);
          // 0 is View.VISIBLE; child 1 is shown only after items has been replaced, before the
          // view update runs.
          this.owner.rootView.getChildAt(1).setVisibility(0);
          BookStore_UserCenter_BookList.updateView(this.owner);
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
          // Duration 1 is Toast.LENGTH_LONG.
          Toast.makeText(this.owner.activity, BookStore_UserCenter_BookList.getString(this.owner, R.string.jiazai_shibai_jianchawangluo), 1).show();
        }
      }
      break;
    default:
      break;
    }
  }
}
