/*
 * Hides the soft keyboard when the Done or Next key is pressed in a forum text field, and reports
 * those two actions as handled.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class EditorActionHideKeyboardListener implements TextView.OnEditorActionListener {
    final BookForumView owner;

    EditorActionHideKeyboardListener(BookForumView view) {
        owner = view;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        boolean flag = true;
        // 6 is EditorInfo.IME_ACTION_DONE and 5 is IME_ACTION_NEXT. Both hide the keyboard and
        // return true, which consumes the action, so Next does not also move focus. Any other
        // action id returns false and the framework's default handling runs.
        if (i == 6) {
            InputMethodManager inputmethodmanager = (InputMethodManager) textview.getContext().getSystemService("input_method");
            inputmethodmanager.hideSoftInputFromWindow(textview.getWindowToken(), 0);
            return flag;
        } else if (i == 5) {
            InputMethodManager inputmethodmanager = (InputMethodManager) textview.getContext().getSystemService("input_method");
            inputmethodmanager.hideSoftInputFromWindow(textview.getWindowToken(), 0);
        } else {
            flag = false;
        }
        return flag;
    }
}
