package com.jaltelio.QDReader.ui.v3.view;

import android.widget.AbsListView;

// 列表滚动监听
final class ListScrollListener implements AbsListView.OnScrollListener {
    final BookListView host;

    ListScrollListener(BookListView host) {
        this.host = host;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // isLoading is true for every state except idle.
        if (scrollState == SCROLL_STATE_IDLE) {
            host.isLoading = false;
        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            host.isLoading = true;
        } else {
            host.isLoading = true;
        }
        // 位于顶部或列表未填满时重置
        int first = absListView.getFirstVisiblePosition();
        int count = absListView.getChildCount();
        // Near the top, or when the visible rows go past the adapter count, loading is cleared
        // whatever the scroll state.
        if (first == 0 || count + first > absListView.getAdapter().getCount()) {
            host.isLoading = false;
        }
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i1, int i2) {
        if (BookListView.getListener(host) != null) {
            BookListView.getListener(host);
        }
    }
}
