/*
 * Holds the cover, input and title views of one bookshelf item, together with the manager that
 * owns them.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

final class BookShelfViewHolder {
    ImageView coverView;
    EditText inputView;
    TextView titleView;
    final BookShelfManager manager;

    BookShelfViewHolder(BookShelfManager bookshelfmanager) {
        this.manager = bookshelfmanager;
    }
}
