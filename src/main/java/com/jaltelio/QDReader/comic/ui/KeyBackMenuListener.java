/*
 * Key listener that hides the reader menu when Back or Menu is pressed and consumes only those
 * presses.
 */
package com.jaltelio.QDReader.comic.ui;

import android.view.KeyEvent;
import android.view.View;

final class KeyBackMenuListener implements View.OnKeyListener {
    KeyBackMenuListener(ComicReaderMenuView comicreadermenuview) {
        menuView = comicreadermenuview;
    }

    final ComicReaderMenuView menuView;

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent) {
        // Stays false for key releases and for every other key, so those events are not consumed;
        // only the down event is consumed, and the matching up passes through.
        boolean flag = false;
        // Back and menu, when pressed down, both close the menu and consume the event.
        if (keyevent.getAction() == KeyEvent.ACTION_DOWN && keyevent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            menuView.hide();
            flag = true;
        } else if (keyevent.getAction() == KeyEvent.ACTION_DOWN && keyevent.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            menuView.hide();
            flag = true;
        }
        return flag;
    }
}
