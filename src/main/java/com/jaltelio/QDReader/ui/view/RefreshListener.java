/*
 * Pull-to-refresh listener whose refresh reloads the current activity's book through the owner's
 * loadBook. Load-more and refresh-finished events do nothing.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshEvents;

final class RefreshListener
  implements RefreshEvents
{

  RefreshListener(ShowBookHeaderView showbookheaderview)
  {
    super();
    owner = showbookheaderview;
  }

  @Override
  public final void onLoadMore()
  {
  }

  @Override
  public final void onRefresh()
  {
    owner.loadBook(owner.activity.bookId);
  }

  @Override
  public final void onRefreshFinished()
  {
  }

  final ShowBookHeaderView owner;
}
