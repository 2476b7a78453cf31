/*
 * Click listener that calls hide on the ComicReaderMenuView it was built with; it holds no other
 * state.
 */
package com.jaltelio.QDReader.comic.ui;

import android.view.View;

final class HideMenuClickListener implements View.OnClickListener
{
    HideMenuClickListener(ComicReaderMenuView comicreadermenuview)
    {
        menuView = comicreadermenuview;
    }

    final ComicReaderMenuView menuView;

    @Override
    public final void onClick(View view)
    {
        // Any tap on the attached view closes the menu.
        menuView.hide();
    }
}
