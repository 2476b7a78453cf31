/*
 * Hides the emoji grid (8 is View.GONE) on click but leaves the face button's tag and icon
 * unchanged.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class HideFaceViewClickListener implements View.OnClickListener {
    final BookForumView owner;

    HideFaceViewClickListener(BookForumView view) {
        owner = view;
    }

    @Override
    public final void onClick(View view) {
        BookForumView.getEmojiGrid(owner).setVisibility(8);
    }
}
