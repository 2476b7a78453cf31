/*
 * Dialog button handler for a confirmed purchase: on any button it passes the chapter-id string
 * given at construction to BuyChapterView.submitBuy with the values 3 and 0.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.content.DialogInterface;

final class BuyConfirmClickListener implements DialogInterface.OnClickListener {
    private final String chapterIds;
    final BuyChapterView owner;

    BuyConfirmClickListener(BuyChapterView owner, String chapterIds) {
        this.owner = owner;
        this.chapterIds = chapterIds;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BuyChapterView.submitBuy(this.owner, 3, 0, this.chapterIds);
    }
}
