/*
 * Click handler for a rank tab: reads the RankItemHolder tagged on the clicked TextView, stores
 * its rankType as topId, and uses its bookId as the index to highlight and show.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.TextView;

final class RankTabClickListener implements View.OnClickListener {
    final BookStore_PaiHang_Activity activity;

    RankTabClickListener(BookStore_PaiHang_Activity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        RankItemHolder holder = (RankItemHolder) ((TextView) v).getTag();
        this.activity.topId = holder.rankType;
        int selected = holder.bookId;
        BookStore_PaiHang_Activity.highlightTitle(this.activity, selected);
        this.activity.selectPage(selected);
    }
}
