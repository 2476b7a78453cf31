/*
 * Hides the owner's recommendation layout on click by setting it to View.GONE (8), so it no longer
 * takes space.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class HideViewClickListener implements View.OnClickListener {
    final BookForumView owner;

    HideViewClickListener(BookForumView view) {
        owner = view;
    }

    @Override
    public final void onClick(View view) {
        owner.recommendLayout.setVisibility(8);
    }
}
