/*
 * Callback for a shelf-add action on ShowComicDetailView: onSet resolves the shelf entry and marks
 * that book opened, while onCancel swaps the add button's text and colour and makes it unclickable
 * and disabled.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.ui.ActionCallback;
import com.jaltelio.QDReader_C90.R;

final class AddToShelfCallback
	implements com.jaltelio.QDReader.ui.ActionCallback
{
	final ShowComicDetailView host;

	AddToShelfCallback(ShowComicDetailView showcomicdetailview)
	{
		host = showcomicdetailview;
	}

	@Override
	public final void onSet()
	{
		// The entry is looked up only once and cached on the host; if the lookup returns null,
		// nothing is marked.
		if (host.bookShelfItem == null)
			host.bookShelfItem = BookDao.getBook(host.activity.bookIdValue, host.userId);
		if (host.bookShelfItem != null)
			BookManager.markBookOpened(BookDao.getBook(host.bookShelfItem.bookId, host.activity.app.getQdUserId()), host.activity);
	}

	@Override
	public final void onCancel()
	{
		host.addToShelfButton.setText(host.activity.getString(R.string.yijiaru_shujia));
		host.addToShelfButton.setTextColor(host.activity.getResources().getColor(R.color.blue_btn_disable));
		host.addToShelfButton.setClickable(false);
		host.addToShelfButton.setEnabled(false);
	}
}
