package com.jaltelio.QDReader.ui.htmlview;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Opens and closes the per-row action menus of the book-store lists (add to shelf / read): the
 * menu unfolds downwards when shown and folds up when hidden.
 */
public final class RowMenuHelper {

    private RowMenuHelper() {
    }

    /**
     * Folds the menu away when collapse is true, unfolds it otherwise.
     */
    public static void setMenuCollapsed(View menu, boolean collapse) {
        if (menu == null) {
            return;
        }
        // The X scale stays 1 and only Y moves; with the default pivot at the top-left, 1 to 0
        // folds the menu up into its top edge and 0 to 1 unfolds it downwards.
        Animation animation = collapse ? new ScaleAnimation(1f, 1f, 1f, 0f) : new ScaleAnimation(1f, 1f, 0f, 1f);
        animation.setDuration(200);
        // The visibility is set before the animation starts, so the layout takes its final state
        // at once.
        menu.setVisibility(collapse ? View.GONE : View.VISIBLE);
        menu.startAnimation(animation);
    }
}
