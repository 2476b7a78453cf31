/*
 * Touch listener for a BookListView. It looks up the view's item-holder listener and always
 * returns false, so every touch still reaches the list's own handling.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

final class OuterTouchListener implements View.OnTouchListener {
    final BookListView owner;

    OuterTouchListener(BookListView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (BookListView.getItemHolderListener(owner) != null) {
            BookListView.getItemHolderListener(owner);
        }
        return false;
    }
}
