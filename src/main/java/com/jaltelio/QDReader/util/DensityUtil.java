package com.jaltelio.QDReader.util;

import android.content.Context;

/**
 * Turns sizes given in dp into pixels of the screen in hand.
 */
public final class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }
}
