/*
 * Runnable whose only work is writing a fixed debug log line; it reads no state from its owner.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.util.Logger;

final class PagerChangeRunnable implements Runnable {

    final BookShelfPagerView owner;

    PagerChangeRunnable(BookShelfPagerView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Logger.debug("pagerChangeRunnable:动画开始啦");
    }
}
