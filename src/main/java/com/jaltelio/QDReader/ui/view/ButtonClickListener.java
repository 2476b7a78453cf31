/*
 * Toggles one row's expandable panel when its button is tapped, storing that row's index in the
 * adapter's selectedPosition on open and -1 on close.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.ui.SlideAnimationHelper;

final class ButtonClickListener implements View.OnClickListener {
    final BooksListAdapter owner;
        private final BookViewHolder2 holder;
        private final int position;

    ButtonClickListener(BooksListAdapter adapter, BookViewHolder2 viewHolder, int i) {
        owner = adapter;
        holder = viewHolder;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        // A shown panel means this tap closes it, so true is passed to animateLayout; otherwise
        // false opens it.
        if (holder.contentLayout.isShown()) {
            owner.selectedPosition = -1;
            SlideAnimationHelper.animateLayout(holder.contentLayout, true);
        } else {
            owner.selectedPosition = position;
            SlideAnimationHelper.animateLayout(holder.contentLayout, false);
        }
        // Runs after selectedPosition changes so the adapter hides other open menus and redraws
        // this row's button to match.
        BooksListAdapter.hideShownMenus(owner);
        BooksListAdapter.refreshButton(owner, holder);
    }
}
