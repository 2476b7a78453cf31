/*
 * Loads decrypted comic page bitmaps off the main thread and hands them back through Android
 * Handlers. The two-thread executor is created only in init, so init must run before any load
 * call. Each request first checks BitmapCache and posts a live hit straight to the handler. On a
 * miss, a task builds the file path, calls decodeLocal, then caches and posts the result.
 * loadImage pairs ImageLoadTaskAlt with ImageLoadHandler, loadBitmap pairs ImageLoadTask with
 * BitmapHandler, and preload only fills the cache through BitmapLoadTask.
 */
package com.jaltelio.QDReader.comic.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.jaltelio.QDReader.comic.cache.BitmapCache;
import com.jaltelio.QDReader.comic.model.ComicItem;
import com.jaltelio.QDReader.comic.ui.ComicReaderViewPageActivity;
import com.jaltelio.QDReader.util.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片异步加载
 */
public class ComicImageLoader {

    private static final String TAG = ComicImageLoader.class.getSimpleName();
    /**
     * Read by tasks on worker threads, and used by decodeLocal for the book id, chapter id, user
     * id and toast.
     */
    ComicReaderViewPageActivity activity;
    int bookId;
    private static volatile ComicImageLoader instance;
    private ExecutorService executor;
    public static synchronized ComicImageLoader getInstance() {
        if (instance == null) {
            instance = new ComicImageLoader();
        }

        return instance;
    }

    /**
     * The context must be a ComicReaderViewPageActivity or the cast throws; each call shuts down
     * the previous executor and replaces it.
     */
    public final void init(Context context,int bookId) {
        activity = (ComicReaderViewPageActivity)context;
        // shutdown lets the old pool finish its queued tasks but accept no new ones.
        if (executor != null) {
            executor.shutdown();
        }
        executor = Executors.newFixedThreadPool(2);
        this.bookId = bookId;
    }

    public static Bitmap getCachedBitmap(String picName) {
        return BitmapCache.getBitmap(picName);
    }

    public final void loadImage(int chapterId,ComicItem item, ImageView imageView,int pos,boolean isTemp,ImageCallback callback) {
        Handler handler = new ImageLoadHandler(this,callback,imageView);
        String picName = item.getPicName();
        Bitmap bitmap = BitmapCache.getBitmap(picName);
        // A recycled bitmap can't be drawn, so it counts as a miss and is decoded again.
        if (bitmap != null && !bitmap.isRecycled()) {
            Message message = handler.obtainMessage(0, bitmap);
            handler.sendMessage(message);
        } else {
            executor.execute(new ImageLoadTaskAlt(this,isTemp, picName,item,chapterId,pos,handler));
        }
    }

    /**
     * 预加载图片
     */
    public final void preload(int chapterId,ComicItem item, int pos,boolean isTemp) {
        String picName = item.getPicName();
        Bitmap bitmap = BitmapCache.getBitmap(picName);
        // Only a miss or a recycled entry queues work, and no callback is involved.
        if (bitmap == null || bitmap.isRecycled()) {
            executor.execute(new BitmapLoadTask(this,isTemp, picName,item,chapterId,pos));
        }
    }





    /**
     * Returns null on any failure, including a name mismatch or a failed decryption; width and
     * height are the target size.
     */
    Bitmap decodeLocal(String key, String path,  int width,int height, int id) {
        Logger.log("local  Path:" + path);
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = new FileInputStream(path);

            byte[] bytes = null;
            // A position of 0 passes 0 as exp, and any other position passes the book's qdUserId.
            // Both use the activity's chapter id, not the task's.
            if(id == 0){
                bytes = ComicFileDecoder.decodeByName(in,activity.bookId,activity.chapter.chapterId,key,0);
            }else {
                bytes = ComicFileDecoder.decodeByName(in,activity.bookId,activity.chapter.chapterId,key,activity.book.qdUserId);
            }
            if (bytes != null) {
                Bitmap decoded = WebpDecoder.decode(bytes);
                //尺寸与目标不一致时缩放
                if (decoded != null && (decoded.getWidth() != width || decoded.getHeight() != height)) {
                    bitmap = Bitmap.createScaledBitmap(decoded, width, height, true);
                    decoded.recycle();
                } else {
                    bitmap = decoded;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.pageView.showToast(activity,"稍后片刻，玩命加载中……",1);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public final void loadBitmap(int chapterId,ComicItem item, int pos,boolean isTemp,BitmapCallback callback) {
        String picName = item.getPicName();
        Handler handler = new BitmapHandler(this,callback,picName);

        Bitmap bitmap = BitmapCache.getBitmap(picName);
        if (bitmap != null && !bitmap.isRecycled()) {
            Message message = handler.obtainMessage(0, bitmap);
            handler.sendMessage(message);
        } else {
            executor.execute(new ImageLoadTask(this,isTemp, picName,item,chapterId,pos,handler));
        }
    }

}
