package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

/**
 * Dialog listener that hides the ad image and then tells the ad handler the ad was closed.
 */
final class ActionClickListener implements DialogInterface.OnClickListener {
    //~ Instance fields ////////////////////////////////////////////////////////

    /**
     * Outer reference.
     */
    final AdImageCallback adImageCallback;

    //~ Constructors ///////////////////////////////////////////////////////////

    ActionClickListener(final AdImageCallback image) {
        this.adImageCallback = image;
    }

    //~ Methods ////////////////////////////////////////////////////////////////

    @Override
    public final void onClick(DialogInterface dialog,
            int which) {
        // The image is hidden before the close callback runs.
        AdImageCallback.getAdImage(adImageCallback).hide();
        AdImageCallback.getAdHandler(adImageCallback).onAdClosed();
    }
}
