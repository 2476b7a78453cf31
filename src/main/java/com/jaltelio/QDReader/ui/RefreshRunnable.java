package com.jaltelio.QDReader.ui;

/**
 * Moves the dragable space back to the activity's default screen.
 */
final class RefreshRunnable implements Runnable {
    final BuyActivity activity;

    RefreshRunnable(BuyActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void run() {
        this.activity.dragableSpace.selectTab(this.activity.defaultScreenIndex);
    }
}
