/*
 * Lazily created singleton that gives the reader activity a chapter's content, either from the
 * per-book chapter database or by asking the download service for it. init must run before
 * fetchChapter, because both fetching and downloading use the stored activity. Only a chapter
 * already downloaded is put into the shared map and posted to the activity's handler. A missing or
 * undownloaded chapter only starts a download.
 */
package com.jaltelio.QDReader.comic.download;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.comic.ui.ComicReaderViewPageActivity;
import com.jaltelio.QDReader.dao.ChapterDatabase;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.util.Logger;

import java.util.HashMap;

public final class ChapterManager
{

    private static ChapterManager instance;

    public static ChapterManager getInstance()
    {
        if (instance == null)
            instance = new ChapterManager();
        return instance;
    }

    private ChapterManager()
    {
        chapters = new HashMap();
    }

    /**
     * Keyed by chapterId and filled only by the downloaded branch of fetchChapter; ComicPager
     * reads key 0 from it.
     */
    private HashMap chapters;

    private ComicReaderViewPageActivity activity;
    
    private long userId;

    public final HashMap getChapters()
    {
        return chapters;
    }
    
    public final void init(Context context, long userId)
    {
        // The context must be a ComicReaderViewPageActivity, or the cast throws
        // ClassCastException.
        this.activity = (ComicReaderViewPageActivity) context;
        this.userId = userId;
    }
    
    public final void fetchChapter(int bookId, ComicChapter chapter)
    {
        ChapterDatabase db = ChapterDatabase.getInstance(bookId);
        // look up the stored record of this chapter
        ComicChapter dbChapter = db.getComicChapter(chapter.chapterId);
        
        // no record
        if (dbChapter == null)
        {
            Logger.log("ChapterManager chapter:" + chapter);
            // The record is inserted before downloading, so a later call finds it and takes the
            // downloaded check instead.
            db.insertChapter(chapter);
            startDownload(bookId, chapter);
            return;
        }
        
        Logger.log("ChapterManager dbChapter:" + dbChapter);
        
        // not downloaded yet
        if (dbChapter.downloaded == 0)
        {
            startDownload(bookId, dbChapter);
            return;
        }
        
        // read from database
        chapters.put(dbChapter.chapterId, dbChapter);
        Message message = Message.obtain();
        message.obj = dbChapter;
        // The message keeps the default what of 0 and carries the chapter in obj.
        activity.handler.sendMessage(message);
    }
    
    private void startDownload(int bookId, ComicChapter chapter)
    {
        // The service gets the book, user and chapter as extras, with action_type 1, and starts
        // from the activity's context.
        Intent intent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTER_SINGLE");
        intent.setClass(activity, DownloadService.class);
        intent.putExtra("QDBookId", (int) bookId);
        intent.putExtra("QDUserId", (long) userId);
        intent.putExtra("Chapter", chapter);
        intent.putExtra("action_type", 1);
        activity.startService(intent);
    }
}
