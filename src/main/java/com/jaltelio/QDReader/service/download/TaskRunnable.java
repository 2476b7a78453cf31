/*
 * Runnable that reads every chapter of one book from its BookDatabase off the calling thread and
 * discards the result; any exception is printed and run returns normally.
 */
package com.jaltelio.QDReader.service.download;

import com.jaltelio.QDReader.dao.BookDatabase;

final class TaskRunnable
	implements Runnable
{
	private final int bookId;
	final ChapterDownloadQueue owner;

	TaskRunnable(ChapterDownloadQueue paramChapterDownloadQueue, int paramInt)
	{
		this.owner = paramChapterDownloadQueue;
		this.bookId = paramInt;
	}

	@Override
	public final void run()
	{
		try
		{
			BookDatabase.getInstance(this.bookId).getAllChapters();
			return;
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}
}
