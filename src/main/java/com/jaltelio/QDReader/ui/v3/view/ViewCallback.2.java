package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader.ui.view.OnTabViewClickListener;
import com.jaltelio.QDReader.ui.view.WeiboLoginView;

/**
 * Tab click listener that passes the book id to onAuthError only for WeiboLoginView tabs; other
 * views are ignored.
 */
final class ViewCallback implements OnTabViewClickListener {
    final InteractionView owner;

    ViewCallback(InteractionView view) {
        this.owner = view;
    }

    @Override
    public final void onTabViewClicked(View view) {
        if (view instanceof WeiboLoginView) {
            ((WeiboLoginView) view).onAuthError(this.owner.bookId);
        }
    }
}
