/*
 * Hooks list refresh events to BookStoreRecommendView: when a refresh finishes, the host reloads
 * its data, while load-more and refresh-start events do nothing.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshEvents;

// 列表刷新事件
final class RefreshListListener implements RefreshEvents {
    final BookStoreRecommendView host;

    RefreshListListener(BookStoreRecommendView host) {
        this.host = host;
    }

    @Override
    public final void onLoadMore() {
    }

    @Override
    public final void onRefreshFinished() {
        host.loadData();
    }

    @Override
    public final void onRefresh() {
    }
}
