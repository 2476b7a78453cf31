/*
 * Tracks whether the user is dragging a landscape comic pager and which way the page is moving.
 * ViewPager reports scroll-state changes and per-frame offsets here. The listener writes the
 * dragging, direction and last-offset values back into the pager through its static accessors, so
 * that state lives in the pager rather than here. Direction flags change only during a drag, and
 * both are cleared when the pager starts settling.
 */
package com.jaltelio.QDReader.comic.ui.view.viewpager;

import android.support.v4.view.ViewPager;

final class LandscapePageChangeListener implements ViewPager.OnPageChangeListener {

    final MyLandSpaceViewPager viewPager;

    LandscapePageChangeListener(MyLandSpaceViewPager viewPager) {
        this.viewPager=viewPager;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // State values follow ViewPager's constants: 0 is idle, 1 is dragging and 2 is settling.
        switch (state) {
            case 0:
                MyLandSpaceViewPager.setDragging(viewPager, false);
                break;
            case 1:
                MyLandSpaceViewPager.setDragging(viewPager, true);
                break;
            case 2:

                if (MyLandSpaceViewPager.getListener(viewPager) != null) {
                    MyLandSpaceViewPager.getListener(viewPager);
                    MyLandSpaceViewPager.isScrollingToPrevious(viewPager);
                    MyLandSpaceViewPager.isScrollingToNext(viewPager);
                }
                // Once the page settles, both direction flags are cleared so the next drag starts
                // with no direction.
                MyLandSpaceViewPager.setScrollingToPrevious(viewPager, false);
                MyLandSpaceViewPager.setScrollingToNext(viewPager, false);
                break;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Direction is inferred only during a user drag, but settling frames still update the
        // stored offset below.
        if (MyLandSpaceViewPager.isDragging(viewPager)) {
            // Compares with the previous frame's offset: a last value of 120 px and a new one of
            // 150 px marks scrolling to next, 150 then 120 marks previous, and equal values clear
            // both.
            if (MyLandSpaceViewPager.getLastOffsetPixels(viewPager) < positionOffsetPixels) {
                MyLandSpaceViewPager.setScrollingToNext(viewPager, true);
                MyLandSpaceViewPager.setScrollingToPrevious(viewPager, false);
            } else if (MyLandSpaceViewPager.getLastOffsetPixels(viewPager) > positionOffsetPixels) {
                MyLandSpaceViewPager.setScrollingToNext(viewPager, false);
                MyLandSpaceViewPager.setScrollingToPrevious(viewPager, true);
            } else if (MyLandSpaceViewPager.getLastOffsetPixels(viewPager) == positionOffsetPixels) {
                MyLandSpaceViewPager.setScrollingToPrevious(viewPager, false);
                MyLandSpaceViewPager.setScrollingToNext(viewPager, false);
            }
        }
        // The offset is stored on every frame, even when not dragging, so the first drag frame
        // compares against a current value.
        MyLandSpaceViewPager.setLastOffsetPixels(viewPager, positionOffsetPixels);
    }

    @Override
    public final void onPageSelected(int position) {
        if (MyLandSpaceViewPager.getListener(viewPager) != null) {
            MyLandSpaceViewPager.getListener(viewPager);
        }
    }
}
