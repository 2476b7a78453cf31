/*
 * Forwards the whole current text to owner.loadData after each change, not only the characters
 * that changed.
 */
package com.jaltelio.QDReader.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs a new shelf search on every text change.
 */
final class ShelfSearchTextWatcher implements TextWatcher {

    final BookShelfPagerView owner;

    ShelfSearchTextWatcher(BookShelfPagerView owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // Each keystroke starts a fresh load, and an empty string is passed on as-is.
        this.owner.loadData(text.toString());
    }
}
