/*
 * Receives started intents and turns each download request into work for the download managers and
 * chapter queue. onStart and onStartCommand both pass the intent to the static handleIntent, which
 * branches on four action strings. The "action_type" extra then picks the path: 0 means a whole
 * book or text chapters, and any other value means comic chapters. Single-chapter requests record
 * the chapter in the shared ChapterDownloadQueue before a task is submitted, so the queue already
 * knows the chapter when the task starts.
 */
package com.jaltelio.QDReader.service.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.ChapterDatabase;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.Logger;

import java.util.ArrayList;

public class DownloadService extends Service
{
  /**
   * A null intent or a null action returns without doing anything, and an action matching none of
   * the four strings is ignored.
   */
  private static void handleIntent(Intent intent)
  {
    Logger.log("DownloadService onStart()");
    if (intent == null) {
      return;
    }
    BaseApplication application = BaseApplication.getInstance();
    String action = intent.getAction();
    Logger.log("DownloadService onStart:" + action);
    if (action == null) {
      return;
    }
    // Only this action is compared case-sensitively; the other three use equalsIgnoreCase.
    if (action.equals("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK"))
    {
      DownloadTaskInfo taskInfo = new DownloadTaskInfo();
      // Status is a two-way mapping: action_type 0 gives status 0, and any other value (for
      // example 2) gives status 1.
      if (intent.getIntExtra("action_type", 0) == 0) {
        taskInfo.status = 0;
      } else {
        taskInfo.status = 1;
      }
      taskInfo.bookId = intent.getIntExtra("QDBookId", 0);
      taskInfo.name = intent.getStringExtra("BookName");
      taskInfo.progress = 0;
      taskInfo.stage = 0;
      // If the extras are missing, bookId falls back to 0 and DownloadType falls back to 1.
      taskInfo.downloadType = intent.getIntExtra("DownloadType", 1);
      Logger.log("开始下载:" + taskInfo.bookId);
      DownloadManager2.getInstance().addTask(taskInfo);
    }
    else if (action.equalsIgnoreCase("com.jaltelio.QDReader.ACTION_STOP_DOWNLOAD"))
    {
      // With action_type 0 the whole-book task is cancelled by book id. Otherwise the comic task
      // is looked up by ChapterId and asked to stop through its running flag.
      if (intent.getIntExtra("action_type", 0) == 0)
      {
        DownloadManager2.getInstance().cancelTask(intent.getIntExtra("QDBookId", 0));
        return;
      }
      // chapterTasks is filled by the comic single-chapter branch below. If no task is registered
      // for the id, the lookup is null and nothing is stopped.
      ComicChapterDownloadTask comicTask = (ComicChapterDownloadTask)ChapterDownloadQueue.getInstance().chapterTasks.get(intent.getIntExtra("ChapterId", 0));
      if (comicTask != null) {
        comicTask.running = false;
      }
    }
    else if (action.equalsIgnoreCase("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTERS"))
    {
      int bookId = intent.getIntExtra("QDBookId", 0);
      // For action_type 0, the book is read for the current user. Its chapters are queued only
      // when the record exists and its status is 0.
      if (intent.getIntExtra("action_type", 0) == 0)
      {
        BookEntity book = BookDao.getBook(bookId, application.getQdUserId());
        if ((book == null) || (book.status != 0))
        {
          // no usable book record: download the whole book instead
          DownloadTaskInfo taskInfo = new DownloadTaskInfo();
          if (intent.getIntExtra("action_type", 0) == 0) {
            taskInfo.status = 0;
          }
          taskInfo.bookId = bookId;
          taskInfo.name = "";
          taskInfo.progress = 0;
          taskInfo.stage = 0;
          taskInfo.downloadType = 1;
          DownloadManager2.getInstance().addTask(taskInfo);
          return;
        }
        ArrayList chapterList = intent.getParcelableArrayListExtra("ChapterList");
        ChapterDownloadQueue.getInstance().queueItems(bookId, chapterList);
        return;
      }
      // Any other action_type queues the list as chapters. Here IsTemp defaults to false when the
      // extra is absent.
      ArrayList chapterList = intent.getParcelableArrayListExtra("ChapterList");
      boolean isTemp = intent.getBooleanExtra("IsTemp", false);
      ChapterDownloadQueue.getInstance().queueChapters(bookId, chapterList, isTemp);
    }
    else if (action.equalsIgnoreCase("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTER_SINGLE"))
    {
      int bookId = intent.getIntExtra("QDBookId", 0);
      // If QDUserId is missing, the id of the current application user is used.
      long userId = intent.getLongExtra("QDUserId", BaseApplication.getInstance().getQdUserId());
      if (intent.getIntExtra("action_type", 0) == 0)
      {
        ChapterItem chapterItem = (ChapterItem)intent.getParcelableExtra("Chapter");
        // The chapter carries the user id; a stored book record overrides it below.
        chapterItem.userId = userId;
        ChapterDownloadQueue queue = ChapterDownloadQueue.getInstance();
        // A chapter already marked downloaded (isDownloaded 1) gets no task and is not added to
        // the queue.
        if (chapterItem.isDownloaded != 1)
        {
          BookEntity book = BookDao.getBook(bookId, BaseApplication.getInstance().getQdUserId());
          if (book != null) {
            chapterItem.userId = book.qdUserId;
          }
          // bookId is set from here on, and the cache helpers below build the URL
          // and file path from it.
          chapterItem.bookId = bookId;
          // Both updates are made under queue.lock, so pendingItems and downloadingIds change
          // together for any other code that locks it.
          synchronized (queue.lock)
          {
            queue.pendingItems.add(chapterItem);
            queue.downloadingIds.put(chapterItem.chapterId, chapterItem.chapterId);
          }
          String url;
          String filePath;
          // VIP chapters (isVip 1) use the request URL and the qd file path; all others use the
          // plain chapter URL and the cpt file path.
          if (chapterItem.isVip == 1)
          {
            url = ChapterCacheHelper.getChapterRequestUrl(chapterItem.bookId, chapterItem.chapterId);
            filePath = ChapterCacheHelper.getQdFilePath(chapterItem.bookId, chapterItem.chapterId);
          }
          else
          {
            url = ChapterCacheHelper.getChapterUrl(chapterItem.bookId, chapterItem.chapterId);
            filePath = ChapterCacheHelper.getCptFilePath(chapterItem.bookId, chapterItem.chapterId);
          }
          // This task is run by DownloadManager, while comic chapters go to
          // DownloadTaskDispatcher. It receives the same queue that has just recorded the chapter.
          FileDownloadTask downloadTask = new FileDownloadTask(url, filePath, 0, queue, chapterItem);
          DownloadManager.getInstance().submit(downloadTask);
        }
      }
      else
      {
        ComicChapter comicChapter = (ComicChapter)intent.getParcelableExtra("Chapter");
        comicChapter.userId = userId;
        // Unlike the chapter-list branch, IsTemp defaults to true here.
        boolean isTemp = intent.getBooleanExtra("IsTemp", true);
        ChapterDownloadQueue queue = ChapterDownloadQueue.getInstance();
        if (comicChapter.downloaded != 1)
        {
          BookEntity book = BookDao.getBook(bookId, BaseApplication.getInstance().getQdUserId());
          if (book != null) {
            comicChapter.userId = book.qdUserId;
          }
          comicChapter.bookId = bookId;
          synchronized (queue.lock)
          {
            queue.pendingChapters.add(comicChapter);
            queue.downloadingIds.put(comicChapter.chapterId, comicChapter.chapterId);
          }
          ComicChapterDownloadTask comicTask = new ComicChapterDownloadTask(ChapterDatabase.getInstance(comicChapter.bookId), comicChapter.bookId, comicChapter, comicChapter.userId, new ChapterDownloadCallbackSecond(queue, isTemp), 0, isTemp);
          // Storing the task under its chapterId lets a later stop action with the same ChapterId
          // find it and clear its running flag.
          queue.chapterTasks.put(comicChapter.chapterId, comicTask);
          DownloadTaskDispatcher.getInstance().submit(comicTask);
        }
      }
    }
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    // Returning null means the service cannot be bound; it only works through start intents.
    return null;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    Logger.log("DownloadService onCreate()");
  }

  @Override
  public void onDestroy()
  {
    Logger.log("DownloadService onDestroy()");
    super.onDestroy();
  }

  @Override
  public void onStart(Intent intent, int startId)
  {
    // This older entry point and onStartCommand share the same handling, so the behaviour is the
    // same whichever one the platform calls.
    handleIntent(intent);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    Logger.log("DownloadService onStartCommand()");
    handleIntent(intent);
    // START_STICKY
    return 1;
  }
}
