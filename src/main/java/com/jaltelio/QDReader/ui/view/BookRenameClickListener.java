/*
 * Saves the changed entity through BookDao.updateBook before calling refreshPages, so the redrawn
 * pages can show the new name. The dialog is then dismissed and a confirmation toast is shown on
 * the owner's activity.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;
import android.widget.EditText;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader_C90.R;

/**
 * Confirm handler of the rename dialog; the typed text becomes the book's bookName.
 */
final class BookRenameClickListener implements DialogInterface.OnClickListener {

    private final BookEntity bookInfo;

    private final EditText nameInput;

    final BookShelfPagerView owner;

    BookRenameClickListener(BookShelfPagerView owner, BookEntity bookInfo, EditText nameInput) {
        this.owner = owner;
        this.bookInfo = bookInfo;
        this.nameInput = nameInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The text is stored exactly as typed, with no trimming and no check for an empty name.
        this.bookInfo.bookName = this.nameInput.getText().toString();
        BookDao.updateBook(this.bookInfo);
        this.owner.refreshPages();
        DialogHelper.dismissDialog(dialog);
        this.owner.activity.toaster.show(this.owner.activity,
                BookShelfPagerView.getResString(this.owner, R.string.yi_xiugai), 0);
    }
}
