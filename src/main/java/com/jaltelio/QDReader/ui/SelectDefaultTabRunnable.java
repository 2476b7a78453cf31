/*
 * Runnable that makes the activity's dragableSpace select the tab at defaultScreenIndex, which is
 * read when it runs, not when it is created.
 */
package com.jaltelio.QDReader.ui;

/**
 * Moves the dragable space back to the activity's default screen.
 */
final class SelectDefaultTabRunnable implements Runnable {
    final BuyActivity activity;

    SelectDefaultTabRunnable(BuyActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void run() {
        this.activity.dragableSpace.selectTab(this.activity.defaultScreenIndex);
    }
}
