/*
 * Touch listener for the user-center book list, built like the scroll listener: each touch event
 * calls the owner's static getListener and does nothing else.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that queries the load-more task and never consumes the event.
 */
final class UserCenterTouchListener
  implements View.OnTouchListener
{
  final BookStore_UserCenter_BookList owner;

  UserCenterTouchListener(BookStore_UserCenter_BookList paramBookStore_UserCenter_BookList)
  {
    this.owner = paramBookStore_UserCenter_BookList;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (BookStore_UserCenter_BookList.getListener(this.owner) != null)
      BookStore_UserCenter_BookList.getListener(this.owner);
    // Returning false lets the list keep handling the touch.
    return false;
  }
}
