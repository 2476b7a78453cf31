package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.widget.RefreshListView;

final class ListRefreshListener
    implements RefreshListView.RefreshEvents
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
        outer.refreshBooks();
    }
}
