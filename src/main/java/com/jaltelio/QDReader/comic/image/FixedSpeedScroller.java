/*
 * Scroller whose scrolls all run for its own duration: 1500 ms, or 300 ms after setFastDuration.
 * Both startScroll overloads discard any duration the caller passes.
 */
package com.jaltelio.QDReader.comic.image;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class FixedSpeedScroller extends Scroller {

    private int fixedDuration;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
        fixedDuration = 1500;
    }
    
    // the requested duration is ignored in favour of the fixed one
    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, fixedDuration);
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, fixedDuration);
    }

    /**
     * This takes effect from the next startScroll; a scroll already running keeps the duration it
     * started with.
     */
    public final void setFastDuration() {
        fixedDuration = 300;
    }
}
