/*
 * Runs a search when the send action fires on the search field. It hides the keyboard, logs a
 * GoSearch event carrying the current searchSource, searches the trimmed text, then resets
 * searchSource.
 */
package com.jaltelio.QDReader.ui;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final BookStoreSearchActivity activity;

    SearchEditorActionListener(BookStoreSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled;
        // Action id 4 is EditorInfo.IME_ACTION_SEND, the field's imeOptions; every other action
        // returns false so the system handles it.
        if(actionId == 4) {
            this.activity.hideKeyboard();
            String keyword = this.activity.searchEditText.getText().toString().trim();
            // searchSource is logged before the reset below, so each source is attached to one
            // search only. A null source is logged as the text "null" through String.valueOf.
            this.activity.logEvent("search", "", "", "GoSearch", (new StringBuilder(String.valueOf(this.activity.searchSource))).toString(), this.activity.app.imei);
            this.activity.doSearch(keyword, "", "");
            this.activity.searchSource = "null";
            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }
}
