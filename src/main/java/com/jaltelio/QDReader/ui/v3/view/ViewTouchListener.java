/*
 * Touch listener for BookStoreBookListView that looks up the host's content layout on each touch
 * without acting on it.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

// 书籍列表触摸事件
final class ViewTouchListener implements View.OnTouchListener {
    final BookStoreBookListView host;

    ViewTouchListener(BookStoreBookListView host) {
        this.host = host;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        if (BookStoreBookListView.getContentLayout(host) != null) {
            BookStoreBookListView.getContentLayout(host);
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }
}
