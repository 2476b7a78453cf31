/*
 * Confirm handler for deleting one book from the shelf. If the checkbox is ticked and the book's
 * type is not "qd" (case ignored), the file at filePath is deleted first. A recommended book is
 * then marked removed, and the book goes to BookManager.deleteBooks in a one-element list. The
 * selection is cleared, the shelf refreshed and the dialog dismissed; a toast follows.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader_C90.R;

import java.io.File;
import java.util.ArrayList;

final class BookDeleteClickListener implements DialogInterface.OnClickListener {

    private final CheckBox deleteFileCheck;

    private final BookEntity bookInfo;

    final BookShelfPagerView owner;

    BookDeleteClickListener(BookShelfPagerView owner, CheckBox deleteFileCheck, BookEntity bookInfo) {
        this.owner = owner;
        this.deleteFileCheck = deleteFileCheck;
        this.bookInfo = bookInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CheckBox checkBox = this.deleteFileCheck;
        boolean hasDialog = true;
        if (checkBox.isChecked() && !this.bookInfo.type.equalsIgnoreCase("qd")) {
            File file = new File(this.bookInfo.filePath);

            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        BookEntity book = this.bookInfo;
        if (book.isRecommend) {
            BookShelfPagerView.markRecommendRemoved(book);
        }

        ArrayList books = new ArrayList();
        books.add(this.bookInfo);
        BookManager.deleteBooks(books);
        this.owner.activity.clearSelection();
        this.owner.refreshBooks();
        // A null dialog only skips dismissal, so the handler also works when called without a
        // dialog, and the toast is still shown.
        if (dialog == null) {
            hasDialog = false;
        }

        if (hasDialog) {
            DialogHelper.dismissDialog(dialog);
        }

        this.owner.activity.toaster.show(this.owner.activity,
                BookShelfPagerView.getResString(this.owner, R.string.yi_shanchu), 0);
    }
}
