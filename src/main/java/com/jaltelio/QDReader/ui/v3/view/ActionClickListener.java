/*
 * Handles a tap on the reload control of a book-list view: each click passes the owner's
 * requestUrl to HttpHelper.load, together with the owner's top-books callback and loading view, so
 * every tap starts a new request.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader.dao.HttpHelper;

final class ActionClickListener implements View.OnClickListener {
    final BookStoreBookListView owner;

    ActionClickListener(BookStoreBookListView owner_) {
        super();
        owner = owner_;
    }

    @Override
    public final void onClick(View arg0) {
        HttpHelper.load(owner.requestUrl, BookStoreBookListView.getTopBooksCallback(owner),
                BookStoreBookListView.getLoadingView(owner));
    }
}
