/*
 * Dialog button handler that, on any button, calls BuyChapterView.submitBuy with 2, the type
 * stored at construction and an empty chapter-id string.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.content.DialogInterface;

final class BuyTypeClickListener implements DialogInterface.OnClickListener {
    private final int type;
    final BuyChapterView owner;

    BuyTypeClickListener(BuyChapterView owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BuyChapterView.submitBuy(this.owner, 2, this.type, "");
    }
}
