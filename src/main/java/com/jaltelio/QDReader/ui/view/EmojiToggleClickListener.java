/*
 * Toggles the reply box between the soft keyboard and the emoji grid. The face button's tag holds
 * the drawable id it currently shows, and that tag is the state each click reads, so it must
 * already be an Integer before the first click.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class EmojiToggleClickListener implements View.OnClickListener {
    final BookForumView owner;

    EmojiToggleClickListener(BookForumView view) {
        owner = view;
    }

    @Override
    public final void onClick(View view) {
        // In the smiling-face state the keyboard is hidden first. The icon and tag then switch to
        // the keyboard, and the grid becomes visible (0 is View.VISIBLE).
        if (((Integer) BookForumView.getFaceButton(owner).getTag()).intValue() == R.drawable.v5_big_smilingface) {
            BookForumView.getInputMethodManager(owner).hideSoftInputFromWindow(owner.replyEdit.getWindowToken(), 0);
            BookForumView.getFaceButton(owner).setImageResource(R.drawable.v5_big_keyboard);
            BookForumView.getFaceButton(owner).setTag(Integer.valueOf(R.drawable.v5_big_keyboard));
            BookForumView.getEmojiGrid(owner).setVisibility(0);
            return;
        }
        // The keyboard state reverses this. The grid goes to GONE (8), the icon and tag return to
        // the smiling face, and toggleSoftInput(0, 2) brings the keyboard back (2 is
        // HIDE_NOT_ALWAYS). A tag matching neither id changes nothing.
        if (((Integer) BookForumView.getFaceButton(owner).getTag()).intValue() == R.drawable.v5_big_keyboard) {
            BookForumView.getEmojiGrid(owner).setVisibility(8);
            BookForumView.getFaceButton(owner).setImageResource(R.drawable.v5_big_smilingface);
            BookForumView.getFaceButton(owner).setTag(Integer.valueOf(R.drawable.v5_big_smilingface));
            BookForumView.getInputMethodManager(owner).toggleSoftInput(0, 2);
            return;
        }
    }
}
