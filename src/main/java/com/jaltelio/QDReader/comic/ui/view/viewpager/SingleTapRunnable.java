/*
 * Deferred check run after a tap: if the pager still counts exactly one tap and one pointer, it
 * calls scrollToNearestPage with the stored x.
 */
package com.jaltelio.QDReader.comic.ui.view.viewpager;

import com.jaltelio.QDReader.util.Logger;

final class SingleTapRunnable implements Runnable {

    private final float tapX;

    final MyPortraitViewPager viewPager;

    SingleTapRunnable(MyPortraitViewPager viewPager,float tapX) {
        this.viewPager = viewPager;
        this.tapX = tapX;
    }

    @Override
    public final void run() {
        Logger.log("tapCount = " + MyPortraitViewPager.getTapState(viewPager));
        if (MyPortraitViewPager.getTapState(viewPager) == 1 && MyPortraitViewPager.getPointerCount(viewPager) == 1) {
            Logger.log("single tap");
            MyPortraitViewPager.scrollToNearestPage(viewPager, tapX);
        }
        // The reset runs whether or not the tap qualified, so a later tap starts counting afresh.
        MyPortraitViewPager.resetTapState(viewPager);
    }

}
