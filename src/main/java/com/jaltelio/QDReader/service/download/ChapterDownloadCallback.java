/*
 * Finishes one comic chapter download. It reads the chapter from the task tag and, under the queue
 * lock, removes it from the queue's pending and downloading sets. It then reports the result, with
 * the batch flag fixed at construction, through onComicChapterComplete, and finally drops the
 * chapter's task entry.
 */
package com.jaltelio.QDReader.service.download;

import com.jaltelio.QDReader.comic.model.ComicChapter;

//漫画下载单章回调

final class ChapterDownloadCallback implements DownloadListener {
	final ChapterDownloadQueue manager;
	private final boolean batchDownload;

	ChapterDownloadCallback(final ChapterDownloadQueue queue, final boolean batchDownload) {
		this.manager = queue;
		this.batchDownload = batchDownload;
	}

	@Override
	public final void onTaskComplete(final FileDownloadTask downloadTask, final boolean success) {
		if (downloadTask != null) {
			// Tasks without a tag carry no chapter and are ignored.
			if (downloadTask.tag != null) {
				final ComicChapter chapter = (ComicChapter) downloadTask.tag;
				synchronized (this.manager.lock) {
					this.manager.pendingItems.remove(chapter);
					this.manager.downloadingIds.remove(Integer.valueOf(chapter.chapterId));
				}
				ChapterDownloadQueue.onComicChapterComplete(this.manager, success, chapter.bookId, chapter, this.batchDownload);
				this.manager.chapterTasks.remove(Integer.valueOf(chapter.chapterId));
			}
		}
	}
}
