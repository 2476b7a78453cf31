package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Handles shelf-page messages by their what code, and unlisted codes are ignored. The no-argument
 * Handler constructor binds to the creating thread's Looper, so it must be built on such a thread.
 * Messages are handled on that thread.
 */
final class BookShelfPagerHandler extends Handler {
    final BookShelfPagerView owner;

    BookShelfPagerHandler(BookShelfPagerView team) {
        super();
        owner = team;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 0: // '\0'
                owner.refreshChildren();
                break;

            // Code 15 acts only on a current page view that is a BooksThumbView or BookListView,
            // and a null view drops the message. arg1 0 replaces the book list with the ArrayList
            // in obj, arg1 1 reloads, and any other value does nothing.
            case 15: // '\017'
                View view = owner.pageAdapter.bookView.currentView;
                if (view != null) {
                    if (message.arg1 == 0) {
                        ArrayList arraylist = (ArrayList) message.obj;
                        if (view instanceof BooksThumbView) {
                            BooksThumbView thumbView = (BooksThumbView) view;
                            thumbView.setBookList(arraylist);
                        } else if (view instanceof BookListView) {
                            BookListView listView = (BookListView) view;
                            listView.setBookList(arraylist);
                        }
                    } else if (message.arg1 == 1) {
                        if (view instanceof BooksThumbView) {
                            BooksThumbView thumbView = (BooksThumbView) view;
                            thumbView.refreshBooks();
                        } else if (view instanceof BookListView) {
                            BookListView listView = (BookListView) view;
                            listView.resetBookList();
                        }
                    }
                }
                break;

            // Code 14 closes the helper dialog if it is showing, then switches to list mode and
            // refreshes.
            case 14: // '\016'
                if (BookShelfPagerView.getLoadingDialog(owner) != null && BookShelfPagerView.getLoadingDialog(owner).isShowing())
                    BookShelfPagerView.getLoadingDialog(owner).dismiss();
                owner.activity.showListMode();
                owner.activity.refreshBooks();
                break;

            // Code 16 expects a Boolean in obj, and a null obj throws on unboxing. Duration 0 is
            // Toast.LENGTH_SHORT.
            case 16: // '\020'
                Boolean success = (Boolean) message.obj;
                if (!success.booleanValue()) {
                    Toast.makeText(owner.activity, BookShelfPagerView.getResString(owner, R.string.shangchuan_shibai_jianchawangluo), 0).show();
                } else {
                    // On success the image "sharebookstore.png" under the base directory is shared
                    // through an ACTION_SEND chooser with request code 118. If the file is absent,
                    // nothing is shown and no success is logged.
                    String s = (new StringBuilder()).append(owner.activity.app.getDataHelper().getStoragePath()).append("sharebookstore.png").toString();
                    File file = new File(s);
                    if (file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("image/png");
                        intent.putExtra("android.intent.extra.SUBJECT", BookShelfPagerView.getResString(owner, R.string.fenxiang));
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        owner.activity.startActivityForResult(Intent.createChooser(intent, owner.activity.getTitle()), 118);
                        owner.activity.logCmfuEvent("BooksView", "", "", "ShareBookShelfSuccess", "", owner.activity.app.imei);
                    }
                }
                break;
        }
    }
}
