/*
 * Scroll listener for the user-center book list that keeps the owner it was built with; each
 * scroll calls the owner's static getListener, and scroll-state changes are ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.AbsListView;

/**
 * Scroll listener that only queries the load-more task; it starts nothing.
 */
final class UserCenterScrollListener
  implements AbsListView.OnScrollListener
{
  final BookStore_UserCenter_BookList owner;

  UserCenterScrollListener(BookStore_UserCenter_BookList paramBookStore_UserCenter_BookList)
  {
    this.owner = paramBookStore_UserCenter_BookList;
  }

  @Override
  public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    if (BookStore_UserCenter_BookList.getListener(this.owner) != null)
      BookStore_UserCenter_BookList.getListener(this.owner);
  }

  @Override
  public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
  }
}
