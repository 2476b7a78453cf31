/*
 * Swaps the forum view's first layout for the reply layout on click, then focuses the reply field
 * and forces the soft keyboard up.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jaltelio.QDReader_C90.R;

final class ReplyLayoutOpenListener implements View.OnClickListener {
    private final InputMethodManager inputMethod;
    final BookForumView owner;

    ReplyLayoutOpenListener(BookForumView view, InputMethodManager inputmethodmanager) {
        owner = view;
        inputMethod = inputmethodmanager;
    }

    @Override
    public final void onClick(View view) {
        owner.findViewById(R.id.showbook_forum_layout1).setVisibility(8);
        owner.findViewById(R.id.showbook_forum_layout2).setVisibility(0);
        // The reply field is focused before showSoftInput is called for it. Flag 2 is
        // InputMethodManager.SHOW_FORCED, and the manager comes from the constructor.
        owner.replyEdit.requestFocus();
        inputMethod.showSoftInput(owner.replyEdit, 2);
    }
}
