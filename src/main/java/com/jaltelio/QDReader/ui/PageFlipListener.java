/*
 * Callbacks a page-turn view uses to report turns, centre taps and direction changes.
 */
package com.jaltelio.QDReader.ui;

public interface PageFlipListener {
    void onPrevPage();
    void onNextPage();
    void onAnimationEnd();
    void onCenterClick();
    void onDirectionChanged(boolean isPrev);
}
