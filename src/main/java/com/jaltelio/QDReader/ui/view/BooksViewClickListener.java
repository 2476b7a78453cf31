/*
 * Handles the choice in a two-option dialog about update notifications for the selected books,
 * dismissing the dialog first. Index 0 turns notification on with
 * UpdateNotifyHelper.setUpdateNotify; any other index turns it off with cancelUpdateNotify. Both
 * calls receive the owner's activity, its selectedItems, the tag "BooksView" and the owner's book
 * event listener.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.ui.UpdateNotifyHelper;
import com.jaltelio.QDReader.util.DialogHelper;

final class BooksViewClickListener implements DialogInterface.OnClickListener {

    final BookShelfPagerView owner;

    BooksViewClickListener(BookShelfPagerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogHelper.dismissDialog(dialog);

        for (int i = 0; i < this.owner.selectedItems.size(); ++i) {
            this.owner.selectedItems.get(i);
        }

        BookShelfPagerView pagerView;
        if (which == 0) {
            pagerView = this.owner;
            UpdateNotifyHelper.setUpdateNotify(pagerView.activity, pagerView.selectedItems, "BooksView", BookShelfPagerView.getBookEventListener(pagerView));
        } else {
            pagerView = this.owner;
            UpdateNotifyHelper.cancelUpdateNotify(pagerView.activity, pagerView.selectedItems, "BooksView", BookShelfPagerView.getBookEventListener(pagerView));
        }
    }
}
