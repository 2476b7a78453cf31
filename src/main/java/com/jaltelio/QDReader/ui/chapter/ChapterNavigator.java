/*
 * Holds the given Activity in a package-visible final field and has no methods.
 */
package com.jaltelio.QDReader.ui.chapter;

import android.app.Activity;

/**
 * Keeps the store screen that opens books and chapters from its pages.
 */
public final class ChapterNavigator {
    final Activity activity;

    public ChapterNavigator(Activity activity) {
        this.activity = activity;
    }
}
