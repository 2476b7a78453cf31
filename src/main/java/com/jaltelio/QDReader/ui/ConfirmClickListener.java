package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

/**
 * Dialog confirm listener that asks the ad handler to load the ad URL held by AdImageCallback.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
    //~ Instance fields ////////////////////////////////////////////////////////

    /**
     * Outer reference.
     */
    final AdImageCallback adImageCallback;

    //~ Constructors ///////////////////////////////////////////////////////////

    ConfirmClickListener(final AdImageCallback image) {
        this.adImageCallback = image;
    }

    //~ Methods ////////////////////////////////////////////////////////////////

    @Override
    public final void onClick(DialogInterface dialog,
            int which) {
        // Does not close the dialog itself.
        AdImageCallback.getAdHandler(adImageCallback).loadAd(AdImageCallback.getAdUrl(adImageCallback));
    }
}
