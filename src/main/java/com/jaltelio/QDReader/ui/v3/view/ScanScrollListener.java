/*
 * Tracks in the owner's hasMore flag whether the list is being scrolled while away from its top.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.AbsListView;

final class ScanScrollListener implements AbsListView.OnScrollListener {
    ScanScrollListener(ScanRecordView scanRecordView) {
        this.owner = scanRecordView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView listView, int scrollState) {
        // State 0 is the idle state, which clears the flag.
        if (scrollState == 0)
            owner.hasMore = false;
        else
            owner.hasMore = true;
        int firstVisible = listView.getFirstVisiblePosition();
        int childCount = listView.getChildCount();
        // Rows shown at the top or past the adapter's end clear the flag; for example, first
        // position 5 plus 6 children exceeds an adapter count of 10.
        if (firstVisible == 0 || childCount + firstVisible > listView.getAdapter().getCount())
            owner.hasMore = false;
    }

    @Override
    public final void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (ScanRecordView.getPresenter(owner) != null) {
            ScanRecordView.getPresenter(owner);
        }
    }

    final ScanRecordView owner;
}
