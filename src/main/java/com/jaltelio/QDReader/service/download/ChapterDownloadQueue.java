/*
 * Queues text and comic chapters for download and tracks them until their tasks finish. Text
 * chapters (ChapterItem) become FileDownloadTasks run by DownloadManager, and this object is their
 * listener; comic chapters become ComicChapterDownloadTasks handed to DownloadTaskDispatcher with
 * a ChapterDownloadCallback. Both kinds record their chapter id in downloadingIds, which
 * containsChapter reads. For text chapters, onTaskComplete removes the item, updates the cached
 * status on success, broadcasts it, and starts a TaskRunnable once pendingItems is empty.
 * onComicChapterComplete does the matching work for comic chapters.
 */
package com.jaltelio.QDReader.service.download;

import android.content.Intent;

import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.comic.download.BookChapterManager;
import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.ChapterDatabase;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public final class ChapterDownloadQueue implements DownloadListener {
    /**
     * Created lazily by the first getInstance call and shared from then on.
     */
    private static ChapterDownloadQueue instance;
    /**
     * ChapterItem objects submitted but not yet completed; onTaskComplete removes them, and an
     * empty list starts the TaskRunnable.
     */
    LinkedList pendingItems = new LinkedList();
    /**
     * ComicChapter objects added by queueChapters.
     */
    LinkedList pendingChapters = new LinkedList();
    /**
     * Chapter ids of both text and comic chapters in flight, each mapped to itself; the int ids
     * are autoboxed to Integer keys.
     */
    HashMap downloadingIds = new HashMap();
    /**
     * Comic chapter id to the ComicChapterDownloadTask built for it.
     */
    HashMap chapterTasks = new HashMap();
    /**
     * Held while pendingItems, pendingChapters and downloadingIds change together.
     */
    Object lock = new Object();

    private ChapterDownloadQueue() {
    }

    public static ChapterDownloadQueue getInstance() {
        if (instance == null) {
            instance = new ChapterDownloadQueue();
        }
        return instance;
    }

    /**
     * True from queueing until the chapter's id is removed; onTaskComplete removes text chapter
     * ids.
     */
    public final boolean containsChapter(int chapterId) {
        return this.downloadingIds.containsKey(chapterId);
    }

    /**
     * Chapters with isDownloaded == 1 are skipped. Each other chapter is registered, then
     * submitted as its own task.
     */
    public final void queueItems(int bookId, ArrayList items) {
        BookEntity book = BookDao.getBook(bookId, BaseApplication.getInstance().getQdUserId());
        long userId = (book != null) ? book.qdUserId : 0;
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            ChapterItem item = (ChapterItem) iterator.next();
            if (item.isDownloaded != 1) {
                // bookId and userId carry the book id and user id to onTaskComplete, which
                // reads them back from the task tag. A book not found for this user gives user id
                // 0.
                item.bookId = bookId;
                item.userId = userId;
                // Registering before submit means a task that finishes at once on a pool thread
                // still finds its item to remove.
                synchronized (this.lock) {
                    this.pendingItems.add(item);
                    this.downloadingIds.put(item.chapterId, item.chapterId);
                }
                String url;
                String path;
                // VIP chapters (isVip == 1) use the request URL and the qd file path; all others
                // use the plain chapter URL and the cpt file path.
                if (item.isVip == 1) {
                    url = ChapterCacheHelper.getChapterRequestUrl(item.bookId, item.chapterId);
                    path = ChapterCacheHelper.getQdFilePath(item.bookId, item.chapterId);
                } else {
                    url = ChapterCacheHelper.getChapterUrl(item.bookId, item.chapterId);
                    path = ChapterCacheHelper.getCptFilePath(item.bookId, item.chapterId);
                }
                // The item is the task's tag, which onTaskComplete casts back. The priority of 1
                // is positive, so DownloadManager.submit replaces it with the current queue
                // length.
                FileDownloadTask task = new FileDownloadTask(url, path, 1, this, item);
                DownloadManager.getInstance().submit(task);
            }
        }
    }

    /**
     * Completion path for comic chapters. On success it clears the chapter's progress in
     * BookChapterManager before broadcasting. The empty check runs after failures too, but reads
     * pendingItems, not pendingChapters, and without the lock.
     */
    static void onComicChapterComplete(ChapterDownloadQueue queue, boolean success, int bookId, ComicChapter chapter,
                                       boolean isLatest) {
        if (success) {
            Logger.log("sendChapterComicComplete success");
            ChapterCacheHelper.updateComicChapterStatus(bookId, chapter, isLatest);
            BookChapterManager manager = BookChapterManager.getInstance(bookId);
            manager.downloadableIds.remove(Integer.valueOf(chapter.chapterId));
            manager.stateStrings.remove(Integer.valueOf(chapter.chapterId));
            manager.refreshChapterStates();
            manager.updateChapterStatus(chapter);
            Intent intent = new Intent("com.jaltelio.QDReader.ACTION_COMIC_CHAPTER_COMPLETE");
            intent.putExtra("QDBookId", bookId);
            intent.putExtra("Chapter", chapter);
            intent.putExtra("IsSucess", success);
            BaseApplication.getInstance().sendBroadcast(intent);
        }
        if (queue.pendingItems.size() == 0) {
            new Thread(new ComicLoadRunnable(queue, bookId)).start();
        }
    }

    /**
     * Comic version of queueItems: chapters with downloaded == 1 are skipped, and the rest are
     * registered under the lock before their task is dispatched.
     */
    public final void queueChapters(int bookId, ArrayList items, boolean isLatest) {
        BookEntity book = BookDao.getBook(bookId, BaseApplication.getInstance().getQdUserId());
        long userId = (book != null) ? book.qdUserId : 0;
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            ComicChapter chapter = (ComicChapter) iterator.next();
            if (chapter.downloaded != 1) {
                chapter.bookId = bookId;
                chapter.userId = userId;
                synchronized (this.lock) {
                    this.pendingChapters.add(chapter);
                    this.downloadingIds.put(chapter.chapterId, chapter.chapterId);
                }
                // isLatest goes to the callback and also fills the task's skipImages argument;
                // chapter.userId fills its timestamp argument.
                ComicChapterDownloadTask downloadTask = new ComicChapterDownloadTask(ChapterDatabase.getInstance(chapter.bookId), chapter.bookId, chapter, chapter.userId, new ChapterDownloadCallback(this, isLatest), 1, isLatest);
                this.chapterTasks.put(chapter.chapterId, downloadTask);
                DownloadTaskDispatcher.getInstance().submit(downloadTask);
            }
        }
    }

    @Override
    public final void onTaskComplete(FileDownloadTask task, boolean success) {
        // Tasks without a tag carry no ChapterItem, so there is nothing to clear or report.
        if (task == null || task.tag == null) {
            return;
        }
        ChapterItem item = (ChapterItem) task.tag;
        int bookId;
        // Removal happens under the lock so it cannot interleave with queueItems adding to the
        // same collections.
        synchronized (this.lock) {
            this.pendingItems.remove(item);
            this.downloadingIds.remove(item.chapterId);
            bookId = item.bookId;
        }
        long userId = item.userId;
        if (success) {
            // A failed status update is only printed; the completion broadcast is still sent.
            try {
                ChapterCacheHelper.updateChapterItemStatus(bookId, item);
            } catch (Exception se) {
                se.printStackTrace();
            }
            Intent intent = new Intent("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE");
            intent.putExtra("QDBookId", bookId);
            intent.putExtra("Chapter", item);
            intent.putExtra("IsSucess", success);
            BaseApplication.getInstance().sendBroadcast(intent);
        }
        // Runs after a failure too, so the last text chapter to finish, successful or not, starts
        // the TaskRunnable for its own bookId.
        if (this.pendingItems.size() == 0) {
            new Thread(new TaskRunnable(this, bookId)).start();
        }
    }
}
