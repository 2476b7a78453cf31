/*
 * Background job that builds a page's file path, decodes it through the loader, and stores any
 * result in BitmapCache under the picture key. The path is the book directory string joined with
 * no separator to the chapter id, then a slash, the key and the item's extension. For example,
 * directory "/x/book/", chapter 12, key "p3" and ".jpg" give "/x/book/12/p3.jpg".
 */
package com.jaltelio.QDReader.comic.image;

import android.graphics.Bitmap;

import com.jaltelio.QDReader.comic.cache.BitmapCache;
import com.jaltelio.QDReader.comic.model.ComicItem;
import com.jaltelio.QDReader.service.download.ChapterCacheHelper;

final class BitmapLoadTask implements Runnable {

    private final boolean isTemp;
    private final int chapterId;
    private final int width;
    private final String picKey;
    private final ComicItem item;
    final ComicImageLoader loader;

    BitmapLoadTask(ComicImageLoader loader, boolean isTemp, String picKey, ComicItem item, int chapterId, int width) {
        this.loader = loader;
        this.isTemp = isTemp;
        this.picKey = picKey;
        this.item = item;
        this.chapterId = chapterId;
        this.width = width;
    }

    @Override
    public final void run() {
        String imgPath;
        // Temp pages use the reading activity's book id, others the loader's; both live under the
        // book directory in a per-chapter subfolder.
        if (isTemp) {
            String bookDir = String.valueOf(ChapterCacheHelper.getBookDirectory(loader.activity.bookId));
            imgPath = (new StringBuilder(bookDir)).append(chapterId).append("/").append(picKey).append(item.getPicExt()).toString();
        } else {
            int bookId = loader.bookId;
            String bookDir = String.valueOf(ChapterCacheHelper.getBookDirectory(bookId));
            imgPath = (new StringBuilder(bookDir)).append(chapterId).append("/").append(picKey).append(item.getPicExt()).toString();
        }
        // The display size passed here is the one ComicPageAdapter stored on the item. A null
        // result leaves the cache untouched.
        Bitmap bitmap = loader.decodeLocal(picKey, imgPath, item.getDisplayWidth(), item.getDisplayHeight(), width);
        if(bitmap != null) {
            BitmapCache.getInstance();
            BitmapCache.putBitmap(picKey, bitmap);
        }
    }
}
