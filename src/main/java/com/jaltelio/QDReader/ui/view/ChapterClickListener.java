/*
 * Handles taps in the book directory list: a VIP chapter tapped while logged out opens the login
 * popup instead, and any other tap saves the book and its loaded directory through BookManager. It
 * then starts TextReadActivity with the book id and the chapter's id, and shows a failure toast if
 * either step throws.
 */
package com.jaltelio.QDReader.ui.view;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.util.Logger;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader_C90.R;

/**
 * Opens a chapter from the directory list; the clicked row's chapter is the list's item there
 * (its header row holds none).
 */
final class ChapterClickListener implements android.widget.AdapterView.OnItemClickListener {
    ChapterClickListener(BookDirectoryView parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onItemClick(android.widget.AdapterView adapterview, View view, int i, long l) {
        ChapterItem chapteritem = (ChapterItem) adapterview.getItemAtPosition(i);
        // VIP chapters require a logged-in user before they can be opened
        if (chapteritem != null && chapteritem.isVip == 1 && ! com.jaltelio.QDReader.ui.BaseActivity.isLoggedIn()) {
            Intent intent = new Intent(parent.act, com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity.class);
            parent.act.startActivity(intent);
        } else {
            try {
                // Saving runs before the reader is started, so an exception here skips the start
                // and goes straight to the toast.
                com.jaltelio.QDReader.model.BookManager.saveBook(parent.book, parent.loadedGroups, parent.groupList, parent.act.app);
                Intent intent1 = new Intent(parent.act, com.jaltelio.QDReader.ui.v3.TextReadActivity.class);
                intent1.putExtra("QDBookId", parent.bookId);
                intent1.putExtra("ChapterIndex", chapteritem.chapterId);
                parent.act.startActivity(intent1);
            } catch (Exception exception) {
                com.jaltelio.QDReader.util.Logger.error(exception.getMessage());
                parent.act.toaster.show(parent.act, R.string.dakaishujishibai_qingjianchasdkahou);
            }
        }
    }

    /**
     * Supplies the activity, book, ids and directory lists used above.
     */
    final BookDirectoryView parent;
}
