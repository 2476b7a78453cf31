package com.jaltelio.QDReader.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Holds the screen brightness a reader asks for (levels 1 to 10, or the system's own) and puts it
 * on a window.
 */
public class DisplayHelper {
    /** The window brightness to set, 0.1 to 1.0; BRIGHTNESS_OVERRIDE_NONE leaves the system's. */
    private float brightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

    /** The reader's own level, 1 to 10, as a tenth of full brightness each. */
    public final void applyBrightness(Activity activity, int level) {
        brightness = level / 10.0F;
    }

    /** Hands the brightness back to the system. */
    public final void restoreBrightness(Activity activity) {
        brightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
    }

    public final void updateWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = brightness;
        window.setAttributes(params);
    }
}
