/*
 * Switches the forum view from its first layout to the reply layout and raises the keyboard on the
 * reply field, exactly as ReplyLayoutOpenListener does.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jaltelio.QDReader_C90.R;

final class ReplyLayoutOpenAltListener implements View.OnClickListener {
    private final InputMethodManager inputMethod;
    final BookForumView owner;

    ReplyLayoutOpenAltListener(BookForumView view, InputMethodManager inputmethodmanager) {
        owner = view;
        inputMethod = inputmethodmanager;
    }

    @Override
    public final void onClick(View view) {
        owner.findViewById(R.id.showbook_forum_layout1).setVisibility(8);
        owner.findViewById(R.id.showbook_forum_layout2).setVisibility(0);
        // Focus moves to the reply field before showSoftInput targets it. Flag 2 is SHOW_FORCED.
        // The manager here is the one passed to the constructor.
        owner.replyEdit.requestFocus();
        inputMethod.showSoftInput(owner.replyEdit, 2);
    }
}
