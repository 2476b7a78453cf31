/*
 * Plain holder with package-private fields and no logic; whoever builds a row assigns the views
 * and later reads them back through the tag.
 */
package com.jaltelio.QDReader.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row of the auto-buy list (batchbookitem), kept in the row's tag.
 */
final class AutoBuyItemHolder {
    TextView bookName;
    TextView bookAuthor;
    ImageView bookListIcon;
    ImageView iconBook;
    CheckBox checkBox;

    AutoBuyItemHolder(byte unused) {
    }
}
