/*
 * Connects a pull-to-refresh list to a BookListView. A refresh reloads through loadData, while
 * load-more and refresh-finished events do nothing.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshEvents;

final class RefreshCallbacks implements RefreshEvents {
    final BookListView owner;

    RefreshCallbacks(BookListView owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoadMore() {
    }

    @Override
    public final void onRefresh() {
        owner.loadData();
    }

    @Override
    public final void onRefreshFinished() {
    }
}
