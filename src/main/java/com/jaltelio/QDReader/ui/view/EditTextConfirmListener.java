/*
 * Confirm handler of a rename dialog. It stores the EditText's text as the book's name, saves the
 * book through BookDao.updateBook, dismisses the dialog and shows a short toast via the host
 * menu's activity.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader_C90.R;

final class EditTextConfirmListener implements DialogInterface.OnClickListener {

	EditTextConfirmListener(BookListActionMenu context, BookEntity book, EditText editText) {
		host = context;
		item = book;
		input = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		// The text is taken as typed, untrimmed, so an empty field saves an empty name.
		item.bookName = input.getText().toString();
		BookDao.updateBook(item);
		DialogHelper.dismissDialog(dialog);
		host.activity2.toaster.show(host.activity2, host.activity2.getString(R.string.yi_xiugai), Toast.LENGTH_SHORT);
	}

	final BookListActionMenu host;
	private final BookEntity item;
	private final EditText input;
}
