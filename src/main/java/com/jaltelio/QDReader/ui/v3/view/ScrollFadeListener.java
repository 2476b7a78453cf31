/*
 * Fades the bookmark screen's bottom bar out while the bookmark list scrolls and back in when
 * scrolling stops. The bar chosen is the edit bar in edit mode, otherwise the normal bar, and it
 * is picked again on each event. This keeps a mode switch between events working on the right bar.
 * When the list is scrolled to its last bookmark, the bar is shown again without waiting for
 * scrolling to end.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

import com.jaltelio.QDReader_C90.R;

final class ScrollFadeListener implements AbsListView.OnScrollListener {
    final DirectoryBookmarkView owner;

    ScrollFadeListener(DirectoryBookmarkView owner_) {
        super();
        owner = owner_;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

        View currentBar = DirectoryBookmarkView.isEditMode(owner) ? DirectoryBookmarkView.getEditBar(owner)
                : DirectoryBookmarkView.getNormalBar(owner);

        switch (scrollState) {

            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // The visibility checks make each fade run once per transition, instead of
                // restarting every time the scroll state changes.
                if (currentBar.getVisibility() == View.GONE) {
                    currentBar.setVisibility(View.VISIBLE);
                    currentBar.clearAnimation();
                    currentBar.startAnimation(AnimationUtils.loadAnimation(DirectoryBookmarkView.getActivity(owner),
                            R.anim.popup_enter_alpha));
                }
                break;

            // Any state other than idle, such as touch scrolling or flinging, hides the bar.
            default:
                if (currentBar.getVisibility() == View.VISIBLE) {
                    currentBar.setVisibility(View.GONE);
                    currentBar.clearAnimation();
                    currentBar
                            .startAnimation(AnimationUtils.loadAnimation(DirectoryBookmarkView.getActivity(owner),
                                    R.anim.popup_exit_alpha));
                }
                break;
        }

    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is the bar tied to the current mode, the same one
        // onScrollStateChanged uses.
        View anotherBar = DirectoryBookmarkView.isEditMode(owner) ? DirectoryBookmarkView.getEditBar(owner)
                : DirectoryBookmarkView.getNormalBar(owner);
        int totalItem = firstVisibleItem + visibleItemCount;
        int listSize = owner.bookmarks.size();
        // When the last visible row reaches the bookmark count, such as 5 + 7 = 12 of 12, the
        // current bar is shown without animation.
        if (totalItem == listSize && anotherBar.getVisibility() == View.GONE) {
            anotherBar.setVisibility(View.VISIBLE);
        }
    }

}
