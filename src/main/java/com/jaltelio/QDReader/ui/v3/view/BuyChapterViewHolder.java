/*
 * Plain holder of five views for one row of the chapter-buying list. It has no behaviour of its
 * own, and its fields are filled in and read by other code of the buying view.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Caches the row's child views so that getView skips findViewById on recycled rows.
 */
final class BuyChapterViewHolder {
    /**
     * The fields are public and assigned directly by the code that builds each row.
     */
    public TextView normalPrice;
    public CheckBox checkBox;
    public TextView chapterName;
    public TextView chapterPrice;
    public TextView priceType;

    private BuyChapterViewHolder() {}

    /**
     * The byte argument is ignored; it only gives same-package callers access to the private
     * constructor.
     */
    BuyChapterViewHolder(byte b) {
        this();
    }
}
