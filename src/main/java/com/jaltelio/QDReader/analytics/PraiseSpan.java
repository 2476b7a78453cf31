/*
 * Wraps a PageBlock as a Runnable; run only copies the held block into a local.
 */
package com.jaltelio.QDReader.analytics;

final class PraiseSpan implements Runnable {
    final PageBlock pageBlock;

    PraiseSpan(PageBlock pageblock) {
        super();
        this.pageBlock = pageblock;
    }

    @Override
    public final void run() {
        PageBlock block = this.pageBlock;
    }
}
