/*
 * Hides the soft keyboard on every scroll-state change of the forum list, including the return to
 * idle. Individual onScroll events are ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.AbsListView;

final class ScrollHideKeyboardListener implements AbsListView.OnScrollListener {
    final BookForumView owner;

    ScrollHideKeyboardListener(BookForumView view) {
        owner = view;
    }

    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i) {
        System.out.println("onScrollStateChanged");
        // The list's own window token is used, so the keyboard is hidden for the window the list
        // is in.
        BookForumView.getInputMethodManager(owner).hideSoftInputFromWindow(abslistview.getWindowToken(), 0);
    }
}
