/*
 * Ties a PopupWindow to its ComicReaderMenuView. Showing the window also starts the menu's show, a
 * plain dismiss only starts the menu's hide, and dismissPopup performs the actual window close.
 */
package com.jaltelio.QDReader.comic.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup that routes dismiss through the menu's hide animation; the real dismissal happens
 * through dismissPopup.
 */
public final class ComicMenuPopup extends PopupWindow
{
    ComicReaderMenuView menuView;

    /**
     * i and j are the window width and height, passed on to PopupWindow.
     */
    public ComicMenuPopup(View view, int i, int j)
    {
        super(view, i, j);
        // The content view must be a ComicReaderMenuView, or the cast throws.
        menuView = (ComicReaderMenuView)view;
    }

    @Override
    public final void showAtLocation(View view, int i, int j, int k)
    {
        try {
            // Exceptions from showing the popup are caught and printed, so a failed show does not
            // crash the reader.
            super.showAtLocation(view, i,j,k);
            // Runs only when the window showed without throwing.
            menuView.show();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void dismiss()
    {
        // Does not close the window itself; this only starts hiding the menu.
        menuView.hide();
    }

    public final void dismissPopup() {
        try{
            super.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
