/*
 * Quintic ease-out curve (t-1)^5+1 that starts fast and slows, e.g. 0 gives 0, 0.5 gives 0.96875
 * and 1 gives 1.
 */
package com.jaltelio.QDReader.comic.ui.view.viewpager;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator implements Interpolator {
    @Override
    public final float getInterpolation(float input) {
        float t = input - 1f;
        return t * t * t * t * t + 1;
    }
}
