package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

/**
 * Opens the owner's item menu for the tapped row, which is identified by the view's tag; that tag
 * must be a decimal index.
 */
final class TagClickListener implements View.OnClickListener {
    final BookStoreBookListView owner;

    TagClickListener(BookStoreBookListView owner_) {
        super();
        owner = owner_;
    }

    @Override
    public final void onClick(View v) {
        int position = Integer.valueOf(v.getTag().toString());
        owner.showItemMenu(v, position);
    }
}
