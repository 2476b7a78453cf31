/*
 * View holder caching one list row's page image, page-number label and root layout.
 */
package com.jaltelio.QDReader.comic.reader;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.comic.ui.view.photoview.PhotoView;

final class ComicItemHolder {
    PhotoView photoView;
    TextView textView;
    LinearLayout layoutRoot;
}
