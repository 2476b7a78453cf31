/*
 * Submits the reply form through the owner's static submitReply helper when the attached view is
 * clicked.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class ToggleFormClickListener implements View.OnClickListener {
    final BookForumView owner;

    ToggleFormClickListener(BookForumView view) {
        owner = view;
    }

    @Override
    public final void onClick(View view) {
        BookForumView.submitReply(owner);
    }
}
