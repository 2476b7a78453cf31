/*
 * Click listener tied to one action bar. On a tap it checks that the bar has an action menu, then
 * reads the tapped view's tag as an Integer.
 */
package com.jaltelio.QDReader.ui.widget;

import android.view.View;

final  class ActionBarClickListener implements View.OnClickListener {
    final QDActionBar actionBar;

    ActionBarClickListener(QDActionBar bar) {
        actionBar = bar;
    }

    @Override
    public final void onClick(View view) {
        // With no action menu the tag is never read, so a tap does nothing. A non-Integer tag
        // would throw ClassCastException only when a menu is present.
        if (QDActionBar.getActionMenu(actionBar) != null) {
            QDActionBar.getActionMenu(actionBar);
            // Reads the tapped item's index tag; nothing is dispatched here
            ((Integer) view.getTag()).intValue();
        }
    }
}
