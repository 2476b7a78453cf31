/*
 * Caches a chapter row's name TextView, stored as the row's tag for reuse.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.TextView;

final class ChapterViewHolder {
    private ChapterViewHolder() {
    }

    ChapterViewHolder(byte ignored) {
        this();
    }

    public TextView chapterNameText = null;
}
