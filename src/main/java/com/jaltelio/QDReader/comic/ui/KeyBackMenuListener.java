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
        boolean flag = false;
        // Action 0 is ACTION_DOWN; key code 4 is BACK and 82 is MENU. Both close the menu and
        // consume the event.
        if (keyevent.getAction() == 0 && keyevent.getKeyCode() == 4) {
            menuView.hide();
            flag = true;
        } else if (keyevent.getAction() == 0 && keyevent.getKeyCode() == 82) {
            menuView.hide();
            flag = true;
        }
        return flag;
    }
}
