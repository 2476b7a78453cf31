/*
 * Applies category lists sent as message what 0 to the bookshelf manager on the handler's thread.
 * It refills the manager's list, creates and attaches an adapter on first use, and then refreshes
 * the adapter; other message codes are ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class BookShelfHandler extends Handler {
    final BookShelfManager manager;

    BookShelfHandler(BookShelfManager bookshelfmanager) {
        this.manager = bookshelfmanager;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // The existing list is refilled in place, on the UI thread, so holders of the same
                // reference see the new contents.
                if (this.manager.categoryList == null) {
                    this.manager.categoryList = new ArrayList();
                }
                this.manager.categoryList.clear();
                this.manager.categoryList.addAll((ArrayList) message.obj);
                // The adapter is built and attached to bookshelfList once, and later messages only
                // notify it that the data changed.
                if (this.manager.categoryAdapter == null) {
                    this.manager.categoryAdapter = new ShelfManagerAdapter(this.manager);
                    this.manager.bookshelfList.setAdapter(this.manager.categoryAdapter);
                }

                this.manager.categoryAdapter.notifyDataSetChanged();
                break;
        }
    }
}
