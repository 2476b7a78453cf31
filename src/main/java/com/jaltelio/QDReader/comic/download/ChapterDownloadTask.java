/*
 * Downloads the page image of each chapter in a list on a background thread. A chapter is skipped
 * if its JPEG already exists in the download directory. Otherwise its bytes are fetched over HTTP
 * and decoded into a bitmap. The bitmap goes into the manager's bitmap cache, a progress message
 * is posted to the handler on the UI thread, and the image is then saved to disk. The result is
 * always null.
 */
package com.jaltelio.QDReader.comic.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;

import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.comic.cache.BitmapCache;
import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.util.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

final class ChapterDownloadTask extends AsyncTask
{
    ChapterDownloadTask(BookChapterManager manager, Handler handler)
    {
        super();
        this.manager = manager;
        this.handler = handler;
    }
    
    final BookChapterManager manager;
    
    private final Handler handler;

    protected final Object doInBackground(Object params[])
    {
        return download((ArrayList[]) params);
    }

    protected final void onProgressUpdate(Object values[])
    {
        // Runs on the UI thread once for each decoded chapter and sends message code 2, ignoring
        // the progress values.
        handler.sendEmptyMessage(2);
    }

    private Object download(ArrayList lists[])
    {
        // Only the first list passed to execute is read; any further lists are ignored.
        for (Iterator iterator = lists[0].iterator(); iterator.hasNext();)
        {
            ComicChapter chapter = (ComicChapter) iterator.next();
            // bookId 12 and chapterId 5 give "b12c5", which serves as both the cache key and the
            // file base name.
            String name = (new StringBuilder("b")).append(manager.bookId).append("c").append(chapter.chapterId).toString();
            String path = (new StringBuilder(String.valueOf(manager.app.getDataHelper().getDownloadDir()))).append(name).append(".jpg").toString();
            File file = new File(path);
            // An existing file marks the chapter as done, so it is neither cached nor reported
            // here.
            if (!file.exists())
            {
                String url = (new StringBuilder("http://file2.comicstore.example/CartoonBook/")).append(manager.bookId).append("/").append(chapter.chapterId).append("/").append(name).append(".jpg").toString();
                byte data[] = HttpHelper.getBytes(manager.app, url);
                // A null or empty response skips the chapter without any report.
                if (data != null && data.length != 0)
                {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // RGB_565 stores two bytes per pixel with no alpha channel, halving memory
                    // against ARGB_8888.
                    opts.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
                    opts.inPurgeable = true;
                    opts.inInputShareable = true;
                    Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                    manager.bitmapCache.putBitmap(name, bm);
                    // Caching and the progress message come before the disk write, so the page can
                    // show even if saving fails.
                    publishProgress("");
                    {

                        BufferedOutputStream stream = null;
                        try
                        {
                            stream = new BufferedOutputStream(new FileOutputStream(file));
                            // The decoded bitmap is encoded again as quality-100 JPEG rather than
                            // writing the fetched bytes.
                            bm.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, stream);
                            stream.flush();
                            Logger.debug((new StringBuilder("path:")).append(path).toString());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            // A partial file is removed so the existence check above lets a later
                            // run fetch this chapter again.
                            file.delete();
                        }
                        finally
                        {
                            if (stream != null)
                            {
                                try
                                {
                                    stream.close();
                                }
                                catch (IOException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }
}
