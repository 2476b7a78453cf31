/*
 * Connects a refresh list's events to BookStoreBookListView: only the end of a refresh reloads its
 * data, while refresh starts and load-more requests do nothing.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshEvents;

final class ListRefreshListener
    implements RefreshEvents
{
    final BookStoreBookListView outer;

    ListRefreshListener(BookStoreBookListView bookstorebooklistview)
    {
        super();
        outer = bookstorebooklistview;
    }

    @Override
    public final void onLoadMore()
    {
    }

    @Override
    public final void onRefresh()
    {
    }

    @Override
    public final void onRefreshFinished()
    {
        outer.loadData();
    }
}
