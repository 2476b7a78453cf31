/*
 * Updates the owner's isLoading flag whenever the list's scroll state changes.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {
  final BookStoreBookListView owner;

  ListScrollListener(BookStoreBookListView owner) {
    this.owner = owner;
  }

  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    if (BookStoreBookListView.getContentLayout(owner) != null)
      BookStoreBookListView.getContentLayout(owner);
  }

  public final void onScrollStateChanged(AbsListView view, int scrollState) {
    // Only the idle state 0 clears the flag; state 1 and every other state set it.
    if (scrollState != 1 && scrollState == 0)
      owner.isLoading = false;
    else
      owner.isLoading = true;
    int firstVisiblePosition = view.getFirstVisiblePosition();
    int childCount = view.getChildCount();
    // The flag is then forced false at the list top or when visible rows run past the adapter
    // count. For example, first=8, children=5, count=12 gives 13 > 12.
    if (firstVisiblePosition == 0
        || childCount + firstVisiblePosition > view.getAdapter().getCount())
      owner.isLoading = false;
  }
}
