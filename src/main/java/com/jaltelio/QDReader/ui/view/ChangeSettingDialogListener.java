/*
 * Applies a category chosen in a dialog to a book. The picked VolumeRecord's id is written to the
 * book, and the book is saved through BookDao. The dialog is then dismissed and a confirmation
 * toast is shown.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.BaseActivity;
import android.content.DialogInterface;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

final class ChangeSettingDialogListener
	implements DialogInterface.OnClickListener
{
	ChangeSettingDialogListener(BookListActionMenu menu, ArrayList list, BookEntity book)
	{
		this.owner = menu;
		this.list = list;
		this.book = book;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// which is used directly as an index into list, so the dialog's rows must be in the same
		// order as list.
		VolumeRecord record = (VolumeRecord)this.list.get(which);
		// Books whose type is not "qd" (in any case) get both fields set. For "qd" books,
		// categoryType is set when logged in and categoryId otherwise.
		if (!this.book.type.equalsIgnoreCase("qd"))
		{
			this.book.categoryType = record.id;
			this.book.categoryId = record.id;
		}
		else if (BaseActivity.isLoggedIn())
		{
			this.book.categoryType = record.id;
		}
		else
		{
			this.book.categoryId = record.id;
		}
		BookDao.updateBook(this.book);
		DialogHelper.dismissDialog(dialog);
		this.owner.activity2.toaster.show(this.owner.activity2, this.owner.activity2.getString(R.string.yi_xiugai), 0);
	}

	final BookListActionMenu owner;
	private final BookEntity book;
	private final ArrayList list;
}
