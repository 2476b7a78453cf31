/*
 * When the menu animation ends, hides the top and bottom bars and, only if a popup exists, posts a
 * HideMenuRunnable to dismiss it later on the view's queue; that runnable dereferences the popup
 * without a null check of its own.
 */
package com.jaltelio.QDReader.comic.ui;

import android.view.View;
import android.view.animation.Animation;

final class AnimationEndListener implements android.view.animation.Animation.AnimationListener
{

    AnimationEndListener(ComicReaderMenuView comicreadermenuview)
    {
        menuView = comicreadermenuview;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        menuView.topMenu.setVisibility(View.GONE);
        menuView.bottomMenu.setVisibility(View.GONE);
        if(menuView.popup != null)
            menuView.post(new HideMenuRunnable(this));
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }

    final ComicReaderMenuView menuView;
}
