/*
 * Tap handler of the buying view that makes the view reload with a larger backSize.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

/**
 * Clears the cached chapters and widens the window by 20 before refreshing.
 */
final class EarlierChaptersClickListener implements View.OnClickListener {
    final BuyChapterView owner;

    EarlierChaptersClickListener(BuyChapterView paramBuyChapterView) {
        this.owner = paramBuyChapterView;
    }

    @Override
    public final void onClick(View paramView) {
        this.owner.chapters = null;
        BuyChapterView localBuyChapterView = this.owner;
        // backSize grows by 20 on every tap with no upper limit, for example 0, then 20, then 40.
        localBuyChapterView.backSize = (20 + localBuyChapterView.backSize);
        this.owner.refresh();
    }
}
