/*
 * Image-load callback holding a ChargeMainActivity; its onImageLoaded takes no action on the
 * drawable or string it receives.
 */
package com.jaltelio.QDReader.ui;

import android.graphics.drawable.Drawable;

import com.jaltelio.QDReader.util.ImageLoadCallback;

final class ChargeMainCallback implements ImageLoadCallback {
    final ChargeMainActivity activity;

    ChargeMainCallback(ChargeMainActivity chargemainactivity) {
        activity = chargemainactivity;
    }

    public final void onImageLoaded(Drawable drawable, String s) {
    }
}
