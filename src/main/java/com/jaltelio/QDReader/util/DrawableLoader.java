/*
 * Loads images by URL through three tiers: the in-memory BitmapCache, a file cache in the app's
 * cache directory, then an HTTP download. load answers at once from memory or disk; otherwise it
 * starts an ImageDownloadThread, giving it this loader and a DrawableHandler, and the caller gets
 * the image only through ImageLoadCallback. Cache files are named by AppLogger.encodeKey of the
 * URL bytes appended to cacheDir, and downloadBitmap writes the same file names that loadFromDisk
 * reads.
 */
package com.jaltelio.QDReader.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.jaltelio.QDReader.dao.BitmapCache;
import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.ui.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public final class DrawableLoader
{

    private BaseActivity activity;
    /**
     * File paths are built by plain concatenation with this string, so it must end with a
     * separator for the files to land inside the directory.
     */
    private String cacheDir;

    public DrawableLoader(BaseActivity activity2)
    {
        activity = activity2;
        cacheDir = activity2.app.getDataHelper().getCacheDir();
    }

    /**
     * Returns null when the image is in neither memory nor disk. An ImageDownloadThread is then started
     * with a DrawableHandler, which passes any Drawable it receives to
     * callback.onImageLoaded.
     */
    public final Drawable load(String s, ImageLoadCallback callback)
    {
        // A memory hit returns immediately, with no disk or network access, and the callback is
        // never called.
        Bitmap bitmap = BitmapCache.getBitmap(s);
        BitmapDrawable bitmapdrawable;
        if(bitmap != null)
        {
            bitmapdrawable = new BitmapDrawable(bitmap);
        } else
        {
            // The default Handler constructor binds to the calling thread's looper, so load needs
            // a thread with a looper, and the callback later runs on that thread.
            DrawableHandler drawablehandler = new DrawableHandler(this, callback, s);
            // A disk hit is returned directly and is not added to BitmapCache here.
            Bitmap bitmap1 = loadFromDisk(s);
            if(bitmap1 == null)
            {
                ImageDownloadThread downloadThread = new ImageDownloadThread(this, s, drawablehandler);
                downloadThread.start();
                bitmapdrawable = null;
            } else
            {
                bitmapdrawable = new BitmapDrawable(bitmap1);
            }
        }
        return bitmapdrawable;
    }

    private Bitmap loadFromDisk(String s)
    {
        Bitmap bitmap = null;
        // getBytes uses the platform default charset, so a given URL maps to the same file name on
        // one device.
        String s1 = AppLogger.encodeKey(s.getBytes());
        try
        {
            File dir = new File(cacheDir);
            // A failed mkdirs is ignored; a missing directory only makes the later exists check
            // false.
            if(!dir.exists())
                dir.mkdirs();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        File file = new File((new StringBuilder(String.valueOf(cacheDir))).append(s1).toString());
        if(file.exists())
        {
            FileInputStream fileinputstream = null;
            try
            {
                fileinputstream = new FileInputStream(file);
                // decodeStream returns null for a file it cannot decode, so an unreadable cache
                // file behaves like a miss.
                bitmap = BitmapFactory.decodeStream(fileinputstream);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            finally
            {
                if(fileinputstream != null)
                    try
                    {
                        fileinputstream.close();
                    }
                    catch(IOException ioexception)
                    {
                        ioexception.printStackTrace();
                    }
            }
        }
        return bitmap;
    }

    // Downloads the image into the cache directory when missing, then decodes the cached file.
    public final Bitmap downloadBitmap(String s)
    {
        Bitmap bitmap = null;
        String s1 = AppLogger.encodeKey(s.getBytes());
        try
        {
            File dir = new File(cacheDir);
            if(!dir.exists())
                dir.mkdirs();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        File file = new File((new StringBuilder(String.valueOf(cacheDir))).append(s1).toString());
        // Any existing file is decoded as it is, with no network request.
        if(!file.exists())
        {
            HttpClient client = HttpHelper.createHttpClient(activity);
            HttpGet get = new HttpGet(s);
            try
            {
                HttpResponse response = client.execute(get);
                int statusCode = response.getStatusLine().getStatusCode();
                // A status other than 200 returns null before anything is written, so no file is
                // left behind.
                if(statusCode != 200)
                {
                    Log.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from " + s);
                    return bitmap;
                }
                HttpEntity entity = response.getEntity();
                if(entity != null)
                {
                    InputStream content = null;
                    FileOutputStream outputstream = null;
                    try
                    {
                        content = entity.getContent();
                        outputstream = new FileOutputStream(file);
                        // The body is copied in 32 KB chunks until read returns -1 (or 0) and is
                        // written to the cache file as it arrives.
                        byte buffer[] = new byte[32768];
                        while(true)
                        {
                            int read = content.read(buffer);
                            if(read <= 0)
                                break;
                            outputstream.write(buffer, 0, read);
                        }
                    }
                    finally
                    {
                        // Both streams are closed even when copying throws; an exception from
                        // close also reaches the catch blocks below.
                        if(content != null)
                            content.close();
                        if(outputstream != null)
                            outputstream.close();
                    }
                }
            }
            catch(IOException | IllegalStateException exception)
            {
                // Any failure aborts the request and removes any partly written file. Decoding
                // still runs afterwards and returns null as no file remains.
                get.abort();
                file.delete();
            }
            catch(Exception exception)
            {
                // Any other exception, including runtime ones from execute, gets the same abort
                // and file removal.
                get.abort();
                file.delete();
            }
        }
        FileInputStream fileinputstream = null;
        try
        {
            // When no file exists, for example after a failure or a null entity, this constructor
            // throws FileNotFoundException, which the catch below absorbs, leaving bitmap null.
            fileinputstream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(fileinputstream);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            if(fileinputstream != null)
                try
                {
                    fileinputstream.close();
                }
                catch(IOException ioexception)
                {
                    ioexception.printStackTrace();
                }
        }
        return bitmap;
    }
}
