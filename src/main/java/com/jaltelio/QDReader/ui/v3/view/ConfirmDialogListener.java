/*
 * Dialog button listener that calls buyChapters with type 1, a count of 0 and an empty id list,
 * whichever button it is attached to.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

/**
 * "Subscribe" in the buy-all dialog of the chapter buying view: buys every chapter of the book
 * (buy type 1; type 2 is the next N chapters, type 3 a list of chapter ids).
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final BuyChapterView owner;

    ConfirmDialogListener(BuyChapterView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.buyChapters(1, 0, "");
    }
}
