/*
 * On click, reads a recommended book's index from the view's tag, opens it at its stored read
 * position when positive, and logs an event.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookRecord;

final class ZhongPianClickListener implements View.OnClickListener
{
	final BookStoreRecommendView host;

	ZhongPianClickListener(BookStoreRecommendView bookstorerecommendview)
	{
		host = bookstorerecommendview;
	}

	@Override
	public final void onClick(View paramView)
	{
		host.activity.app.pendingCount = 241;
		int i = 0;
		int j;
		try
		{
			i = Integer.valueOf(paramView.getTag().toString()).intValue();
			j = ((BookRecord)host.recommendBooks.get(i)).readPosition;
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
			j = 0;
		}
		// A missing tag, bad number or bad index gives position 0, so no book opens but the event
		// is still logged.
		if (j > 0)
			host.openBook(j);
		String str = host.selectedModel.bookName;
		if (str != null)
			host.activity.logCmfuEvent("BookStoreZhongPian", str, new StringBuilder(String.valueOf(i + 1)).toString(), "GetBook", new StringBuilder(String.valueOf(j)).toString(), host.activity.app.channel);
	}
}
