/*
 * A Runnable that decodes one comic page on a loader worker thread, caches it under its picture
 * name and posts it to its handler with what 0. When decoding yields null, nothing is posted, so
 * the callback never runs.
 */
package com.jaltelio.QDReader.comic.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.comic.cache.BitmapCache;
import com.jaltelio.QDReader.comic.model.ComicItem;
import com.jaltelio.QDReader.service.download.ChapterCacheHelper;

final class ImageLoadTaskAlt implements Runnable {
    private final boolean isTemp;
    final ComicImageLoader loader;
    private final String picName;
    private final int chapterId;
    private final int position;
    private final ComicItem item;
    /**
     * 处理msg
     */
    private final Handler handler;

    ImageLoadTaskAlt(ComicImageLoader loader,boolean isTemp,String picName, ComicItem item, int chapterId,int pos,Handler handler){
        this.loader = loader;
        this.isTemp = isTemp;
        this.picName = picName;
        this.position = pos;
        this.item = item;
        this.chapterId = chapterId;
        this.handler = handler;
    }
    /**
     * Same path rules as ImageLoadTask: temp and cached paths use the book directory plus chapter id
     * and "/".
     */
    public final void run() {

        String path = "";
        if ( isTemp){
            // With book directory D, chapter 12, name p3 and extension E, the path is D followed
            // by "12/p3" and then E.
            path = String.valueOf(ChapterCacheHelper.getBookDirectory(loader.activity.bookId))+chapterId+"/"+picName+item.getPicExt();
        }else {
            path = String.valueOf(ChapterCacheHelper.getBookDirectory(loader.bookId))+chapterId+"/"+picName+item.getPicExt();
        }

        Bitmap bitmap = this.loader.decodeLocal(this.picName, path,this.item.getDisplayWidth(),this.item.getDisplayHeight(), this.position);
        if (bitmap != null) {
            // The bitmap is cached before it is posted, so a later request for the same name hits
            // BitmapCache.
            BitmapCache.putBitmap(this.picName, bitmap);
            Message message = handler.obtainMessage(0, bitmap);
            handler.sendMessage(message);
        }

    }
}
