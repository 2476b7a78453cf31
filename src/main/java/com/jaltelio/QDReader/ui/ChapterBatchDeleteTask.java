/*
 * Background job that clears the downloaded state of a batch of chapters and deletes their cached
 * files, then reports the result to the owner's handler. Resetting runs inside one BookDatabase
 * transaction. Only after a commit are VIP chapter ids sent to the server through BookApi. A
 * server "Result" of 1 yields a 1000011 message carrying BuyInfo. Every other path, including
 * failure to open the database, ends in a 1000010 message whose arg1 is 0 on success or -1 on
 * failure, with arg2 the book id and obj the chapter list.
 */
package com.jaltelio.QDReader.ui;
import com.jaltelio.QDReader.analytics.BookApi;

import android.os.Message;

import com.jaltelio.QDReader.dao.BookDatabase;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.service.download.ChapterCacheHelper;
import com.jaltelio.QDReader.util.BuyInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

final class ChapterBatchDeleteTask implements Runnable
	{
		private final BookEntity book;
		private final ArrayList chapterItems;
		final BitmapHelper owner;

		ChapterBatchDeleteTask(BitmapHelper paramAdImageCallback, BookEntity paramBookEntity, ArrayList paramArrayList)
		{
			this.owner = paramAdImageCallback;
			this.book = paramBookEntity;
			this.chapterItems = paramArrayList;
		}

		public final void run()
		{
			// Stays false unless commit is reached, so any exception in the loop makes the final
			// message report -1.
			boolean flag = false;
			BookDatabase localBookDatabase=null;
			try
			{
				localBookDatabase = BookDatabase.getInstance(this.book.bookId);
			}
			catch (Exception localException1)
			{
				localException1.printStackTrace();
				// Same message shape as the final failure report, sent early because there is no
				// database to work on.
				Message localMessage1 = new Message();
				localMessage1.what = 1000010;
				localMessage1.arg1 = -1;
				localMessage1.arg2 = this.book.bookId;
				localMessage1.obj = this.chapterItems;
				BitmapHelper.getHandler(this.owner).sendMessage(localMessage1);
				return;
			}
			try
			{
				localBookDatabase.beginTransaction();
				for (int i = 0; i<this.chapterItems.size(); i++)
				{
					ChapterItem localChapterItem = (ChapterItem)this.chapterItems.get(i);
					// The in-memory item is changed before the database row, and the change stays
					// even if a later item fails.
					localChapterItem.isDownloaded = 0;
					localBookDatabase.resetDownloadState(localChapterItem.chapterId, 0);
					// VIP chapters are cached under the qd path and others under the cpt path, so
					// only the matching file is deleted.
					if (localChapterItem.isVip == 1)
					{
						String str = ChapterCacheHelper.getQdFilePath(this.book.bookId, localChapterItem.chapterId);
						// File deletions are outside the database transaction; a later failure
						// does not restore files already deleted.
						new File(str).delete();
					}
					else
					{
						String localexception = ChapterCacheHelper.getCptFilePath(this.book.bookId, localChapterItem.chapterId);
						new File(localexception).delete();
					}
				}
				localBookDatabase.commit();
				flag = true;
			}
			catch (Exception localException2)
			{
				localException2.printStackTrace();
				flag = false;
			}
			finally
			{
				// Runs on both commit and failure so the transaction is always closed.
				localBookDatabase.endTransaction();
			}
			if (flag == true)
			{
				// Removed VIP chapters are reported to the server
				ArrayList localarrayList = new ArrayList();
				for (int j = 0; j < this.chapterItems.size(); j++)
				{
					ChapterItem localChapterItem1 = (ChapterItem)this.chapterItems.get(j);
					// Every item had isDownloaded set to 0 above, so in practice this selects all
					// VIP chapters in the batch.
					if (localChapterItem1.isDownloaded == 0 && localChapterItem1.isVip == 1)
						localarrayList.add(Integer.valueOf(localChapterItem1.chapterId));
				}
				if (localarrayList.size() > 0)
				{
					StringBuffer localStringBuffer = new StringBuffer();
					Iterator localIterator = localarrayList.iterator();
					while (localIterator.hasNext())
					{
						Integer localInteger = (Integer)localIterator.next();
						localStringBuffer.append(localInteger + ",");
					}
					// Drops the trailing comma, e.g. ids 12 and 15 build "12,15," which becomes
					// "12,15".
					String str1 = localStringBuffer.toString().substring(0, -1 + localStringBuffer.length());
					JSONObject localJSONObject = new BookApi(this.owner.app, this.book.bookId).postChapterList(str1);
					if (localJSONObject != null)
						try
						{
							// Any other Result, a null reply or a JSON error falls through to the
							// 1000010 message below.
							if (localJSONObject.getInt("Result") == 1)
							{
								Message localMessage3 = new Message();
								localMessage3.what = 1000011;
								BuyInfo localBuyInfo = new BuyInfo(localJSONObject, this.chapterItems);
								localMessage3.arg1 = this.book.bookId;
								localMessage3.obj = localBuyInfo;
								BitmapHelper.getHandler(this.owner).sendMessage(localMessage3);
								// Returning here means the owner gets the 1000011 message instead
								// of the 1000010 one.
								return;
							}
						}
						catch (Exception localException3)
						{
							localException3.printStackTrace();
						}
				}
			}
			Message localMessage2 = new Message();
			localMessage2.what = 1000010;
			// Reached on failure or when no server success was seen, e.g. no VIP chapters in the
			// batch gives arg1 0.
			localMessage2.arg1 = flag ? 0 : -1;
			localMessage2.arg2 = this.book.bookId;
			localMessage2.obj = this.chapterItems;
			BitmapHelper.getHandler(this.owner).sendMessage(localMessage2);
		}
	}
