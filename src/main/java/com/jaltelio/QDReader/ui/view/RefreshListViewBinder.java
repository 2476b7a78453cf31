/*
 * Connects the forum list's refresh events to the owner. Only the end of a refresh requests a
 * forum page; load-more and refresh start do nothing.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshEvents;

final class RefreshListViewBinder implements RefreshEvents {
    final BookForumView owner;

    RefreshListViewBinder(BookForumView view) {
        owner = view;
    }

    @Override
    public final void onLoadMore() {
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onRefreshFinished() {
        owner.requestForumPage();
    }
}
