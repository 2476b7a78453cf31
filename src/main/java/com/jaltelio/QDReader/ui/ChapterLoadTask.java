/*
 * Background job that, when the network is up, asks the server for a VIP chapter batch if a
 * download was requested, then has the owner refresh that chapter's status.
 */
package com.jaltelio.QDReader.ui;
import com.jaltelio.QDReader.analytics.BookApi;

import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.model.ChapterItem;

final class ChapterLoadTask implements Runnable
	{
		private final int bookId;
		private final ChapterItem item;
		private final boolean download;
		final BitmapHelper owner;

		ChapterLoadTask(BitmapHelper paramAdImageCallback, int paramInt, ChapterItem paramChapterItem, boolean paramBoolean)
		{
			this.owner = paramAdImageCallback;
			this.bookId = paramInt;
			this.item = paramChapterItem;
			this.download = paramBoolean;
		}

		public final void run()
		{
			if (HttpHelper.isNetworkAvailable(this.owner.activity))
			{
				BookApi localBookApi = new BookApi(this.owner.app, this.bookId);
				// Free chapters and non-download calls skip the server request but still refresh
				// the status.
				if (this.item.isVip!=0 && this.download)
					localBookApi.postChapterBatch(this.item.chapterId, 0, 0, "");
				this.owner.updateChapterItemStatus(this.bookId, this.item);
			}
		}
	}
