/*
 * Expands or collapses a book row's menu layout. The owner's page state holds the open row's
 * position (-1 for none), and its empty view holds the open menu. Opening a row first collapses
 * the menu recorded earlier, so the previous row closes before this one expands and is recorded.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader.ui.htmlview.RowMenuHelper;

final class ItemToggleClickListener implements View.OnClickListener {
  final BookListView owner;
  private final BookItemViewHolder holder;
  private final int position;

  ItemToggleClickListener(BookListView owner, BookItemViewHolder holder, int position) {
    this.owner = owner;
    this.holder = holder;
    this.position = position;
  }

  public final void onClick(View view) {
    if (holder.menuLayout.isShown()) {
      BookListView.setPageState(owner, -1);
      BookListView.setEmptyView(owner, null);
      RowMenuHelper.setMenuCollapsed(holder.menuLayout, true);
    } else {
      // close the menu of the previously opened item first
      if (BookListView.getPageState(owner) != -1 && BookListView.getEmptyView(owner) != null)
        RowMenuHelper.setMenuCollapsed(BookListView.getEmptyView(owner), true);
      BookListView.setPageState(owner, position);
      BookListView.setEmptyView(owner, holder.menuLayout);
      RowMenuHelper.setMenuCollapsed(holder.menuLayout, false);
    }
  }
}
