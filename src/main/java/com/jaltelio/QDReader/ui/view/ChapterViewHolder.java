/*
 * Holds one directory row's child views; stored as the row's tag so a recycled row reuses them.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ChapterViewHolder {
    TextView chapterNameText;
    CheckBox checkBox;
    RelativeLayout itemLayout;
    ImageView lockImage;
    ImageView downloadImage;
    TextView updateTimeText;
}
