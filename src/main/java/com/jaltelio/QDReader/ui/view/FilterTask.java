/*
 * Filters the owner's current search results by a keyword, locally, and posts the matches to the
 * owner's handler. The matches go as a list of BookResponse objects in a message with what 0 and
 * arg1 0.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookResponse;
import com.jaltelio.QDReader.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Iterator;

final class FilterTask
	implements Runnable
{
	FilterTask(BookStoreSearchResultView resultView, String keyword)
	{
		this.owner = resultView;
		this.keyword = keyword;
	}

	@Override
	public final void run()
	{
		// With null or empty results nothing is posted at all, so the handler hears nothing from
		// this filter.
		if ((this.owner.searchResults != null) && (this.owner.searchResults.size() > 0))
		{
			ArrayList matches = new ArrayList();
			String str = this.keyword.toLowerCase();
			Iterator iterator = this.owner.searchResults.iterator();
			while (iterator.hasNext())
			{
				BookEntity book = (BookEntity)iterator.next();
				// Null entries are skipped rather than failing the whole filter.
				if (book == null)
					continue;
				// Match on the text itself or on its pinyin form
				if (book.bookName.indexOf(str) >= 0)
				{
					// Both branches wrap a match the same way, with totalCount 0 and message
					// "001". The pinyin test runs only when the name test fails, so a book
					// matching both ways is added once.
					BookResponse response = new BookResponse();
					response.totalCount = 0;
					response.book = book;
					response.message = "001";
					matches.add(response);
				}
				else if (PinyinUtil.getPinyin(book.bookName).indexOf(str) >= 0)
				{
					BookResponse response = new BookResponse();
					response.totalCount = 0;
					response.book = book;
					response.message = "001";
					matches.add(response);
				}
			}
			Message message = new Message();
			message.what = 0;
			message.arg1 = 0;
			message.obj = matches;
			this.owner.handler.sendMessage(message);
			return;
		}
	}

	final BookStoreSearchResultView owner;
	private final String keyword;
}
