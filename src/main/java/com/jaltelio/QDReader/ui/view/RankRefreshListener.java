/*
 * Passes the list's pull-to-refresh events to the owner view; only a finished refresh does
 * anything.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshEvents;

final class RankRefreshListener
  implements RefreshEvents
{
  final BookStoreRankView owner;

  RankRefreshListener(BookStoreRankView owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onRefresh() {}
  
  @Override
  public final void onRefreshFinished()
  {
    // loadData sends a new request only if no data has loaded yet.
    this.owner.loadData();
  }
  
  @Override
  public final void onLoadMore() {}
}
