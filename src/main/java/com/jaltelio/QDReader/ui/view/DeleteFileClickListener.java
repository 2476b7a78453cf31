/*
 * Confirms removal of one shelf book. It may delete the book's file, records a removed
 * recommendation, drops the book from the shelf, refreshes the search screen, closes the dialog
 * and shows a deleted message.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.ui.BookStoreSearchActivity;
import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader_C90.R;

import java.io.File;
import java.util.ArrayList;

final class DeleteFileClickListener implements
		android.content.DialogInterface.OnClickListener {
	private final CheckBox checkBox;
	private final BookEntity bookRecord;
	final BookListActionMenu owner;

	DeleteFileClickListener(BookListActionMenu actionMenu, CheckBox checkBox,
			BookEntity bookRecord1) {
		this.owner = actionMenu;
		this.checkBox = checkBox;
		this.bookRecord = bookRecord1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// The file is removed only when the box is ticked and the type is not qd; a failed delete
		// is printed and the removal still goes on.
		if (checkBox.isChecked() && !bookRecord.type.equalsIgnoreCase("qd")) {
			File file = new File(bookRecord.filePath);
			try {
				file.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (bookRecord.isRecommend)
			BookListActionMenu.saveRemovedRecommendation(bookRecord);

		// deleteBooks takes a list, so the single record is wrapped in one.
		ArrayList<BookEntity> bookRecords = new ArrayList<BookEntity>();
		bookRecords.add(bookRecord);
		BookManager.deleteBooks(bookRecords);

		((BookStoreSearchActivity)owner.activity2).searchKeywordIfAllowed();
		if (dialog != null)
			DialogHelper.dismissDialog(dialog);

		owner.activity2.toaster
				.showMessage(owner.activity2, owner.activity2.getString(R.string.yi_shanchu),
						 0);
	}
}
