/*
 * Loads one cover image off the UI thread and then places it in a two-column waterfall.
 * doInBackground checks BitmapCache first; on a miss it downloads the image into a file under
 * /PhotoWallFalls/ on external storage and decodes that file back, downsampled toward the column
 * width. onPostExecute either puts the cover on an existing ComicFrontPageItem or builds a new
 * item, appends it to the shorter column and tags it with its vertical span. Each run then removes
 * itself from WaterFallView's loading tasks, whatever the result.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.dao.BitmapCache;
import com.jaltelio.QDReader.util.DensityUtil;
import com.jaltelio.QDReader.util.HttpUtil;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.http.util.EntityUtils;

/**
 * Raw AsyncTask: the result is a Bitmap or null, and any parameters passed to execute are ignored.
 */
final class CoverLoadTask extends AsyncTask
{
    private String coverPath;
    /**
     * Null when the Map constructor was used, which makes onPostExecute build a new item instead
     * of updating this one.
     */
    private ComicFrontPageItem card;
    private int position;
    /**
     * Supplies BookName, ChapterCount and an Integer BookStatus for a new item, and an Integer
     * BookId read by CoverClickListener.
     */
    private Map bookInfo;
    final WaterFallView waterFall;

    @Override
    protected final Object doInBackground(Object... params)
    {
        // The URL comes from dataList at position rather than from bookInfo, so both must describe
        // the same entry.
        coverPath = (String)((Map)waterFall.dataList.get(position)).get("CoverPath");
        String path = String.valueOf(coverPath);
        Log.i("doinbg_url", (new StringBuilder(path)).append("-").append(waterFall.dataList.size()).toString());

        WaterFallView.getImageLoader(waterFall);
        // The cache is keyed by the URL; a hit skips both the download and the file decode.
        Bitmap bitmap = BitmapCache.getBitmap(coverPath);
        if(bitmap == null)
        {
            String url = coverPath;
            Logger.logUrl(url);
            // The local name is everything after the last slash, e.g. .../covers/123.jpg gives
            // 123.jpg; a URL with no slash uses the whole string because lastIndexOf returns -1.
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            String storageRoot = String.valueOf(Environment.getExternalStorageDirectory().getPath());
            String cacheDir = (new StringBuilder(storageRoot)).append("/PhotoWallFalls/").toString();
            File dir = new File(cacheDir);

            if(!dir.exists())
                dir.mkdirs();

            String cacheDirPath = String.valueOf(cacheDir);
            String filePath = (new StringBuilder(cacheDirPath)).append(fileName).toString();
            File cacheFile = new File(filePath);

            // Downloads only when no file with that name exists yet, so URLs that end in the same
            // name share one file.
            if(!cacheFile.exists())
            {
                // The mount state is only logged; the download is attempted either way.
                if(Environment.getExternalStorageState().equals("mounted"))
                    Log.d("TAG", "monted sdcard");
                else
                    Log.d("TAG", "has no sdcard");
                try
                {
                    byte data[] = EntityUtils.toByteArray(HttpUtil.fetchEntity(url));
                    Bitmap downloaded = BitmapFactory.decodeByteArray(data, 0, data.length);

                    if(downloaded != null)
                    {
                        WaterFallView.getImageLoader(waterFall);
                        // The full-size download is cached here, and addBitmap is called again
                        // below under the same URL with the downsampled decode.
                        BitmapCache.addBitmap(url, downloaded);
                    }

                    // Rebuilds the same path as cacheFile, so the JPEG written here is the file
                    // decoded below.
                    String saveRoot = String.valueOf(Environment.getExternalStorageDirectory().getPath());
                    String saveDir = (new StringBuilder(saveRoot)).append("/PhotoWallFalls/").toString();
                    String saveName = url.substring(url.lastIndexOf("/") + 1);
                    String saveDirPath = String.valueOf(saveDir);
                    String savePath = (new StringBuilder(saveDirPath)).append(saveName).toString();
                    File saveFile = new File(savePath);

                    // Nothing is written when decoding the download failed, which leaves cacheFile
                    // missing.
                    if(downloaded != null)
                    {
                        if(!saveFile.getParentFile().exists())
                            saveFile.getParentFile().mkdirs();

                        if(!saveFile.exists())
                            saveFile.createNewFile();

                        FileOutputStream out = new FileOutputStream(saveFile);
                        try
                        {
                            // Re-encodes as JPEG at quality 100 whatever the source format; the
                            // finally block closes the stream even if compress throws.
                            downloaded.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        }
                        finally
                        {
                            out.close();
                        }
                    }
                }
                catch(IOException ioexception)
                {
                    // Network and file errors are only printed; control still reaches the file
                    // decode, and decodeFile returns null when no file was written.
                    ioexception.printStackTrace();
                }
            }

            if(url != null)
            {
                String localPath = cacheFile.getPath();
                int columnWidth = WaterFallView.getColumnWidth(waterFall);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass only fills in the dimensions, without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(localPath, options);
                // With outWidth 600 and columnWidth 240 the sample size is round(2.5) = 3; a cover
                // 200 px wide keeps 1, as does a failed bounds read, where outWidth is -1.
                int outWidth = options.outWidth;
                // Downscale covers that are wider than a column
                options.inSampleSize = outWidth > columnWidth ? Math.round((float)outWidth / columnWidth) : 1;
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(localPath, options);

                if(bitmap != null)
                {
                    WaterFallView.getImageLoader(waterFall);
                    BitmapCache.addBitmap(url, bitmap);
                    return bitmap;
                }
            }
            // Reached only when the file decode failed, so the task yields null and onPostExecute
            // adds no view.
            bitmap = null;
        }

        return bitmap;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Bitmap bitmap = (Bitmap)obj;
        if(bitmap != null)
        {
            // Fits the cover to the column width and keeps its aspect ratio: a 300x450 bitmap in a
            // 150 px column gives scale 2.0 and height 225.
            double scale = bitmap.getWidth() / (WaterFallView.getColumnWidth(waterFall) * 1.0D);
            int height = (int)(bitmap.getHeight() / scale);
            int width = WaterFallView.getColumnWidth(waterFall);

            // An existing card only gets its cover replaced; its size, text and column placement
            // are left unchanged.
            if(card != null)
            {
                card.setCover(bitmap);
            } else
            {
                ComicFrontPageItem cardview = new ComicFrontPageItem(waterFall.getContext());
                cardview.setItemSize(width, height);
                cardview.setCover(bitmap);
                cardview.setInfo((String)bookInfo.get("BookName"), (String)bookInfo.get("ChapterCount"), ((Integer)bookInfo.get("BookStatus")).intValue());
                // Stores the dataList position under the image_url tag key.
                cardview.setTag(R.string.image_url, Integer.valueOf(position));
                cardview.setOnClickListener(new CoverClickListener(this));

                // The item's height in the column is the scaled cover height plus 35 dp converted
                // to pixels.
                int itemHeight = DensityUtil.dpToPx(waterFall.getContext(), 35F) + height;

                // Append the item to the shorter column
                LinearLayout linearlayout;
                // Ties go to the first column; with heights 500 and 480 the item goes to the
                // second column.
                if(WaterFallView.getFirstColumnHeight(waterFall) <= WaterFallView.getSecondColumnHeight(waterFall))
                {
                    // border_top and border_bottom hold the column height before and after this
                    // item, which is the item's vertical span in that column.
                    cardview.setTag(R.string.border_top, Integer.valueOf(WaterFallView.getFirstColumnHeight(waterFall)));
                    WaterFallView view = waterFall;
                    WaterFallView.setFirstColumnHeight(view, itemHeight + WaterFallView.getFirstColumnHeight(view));
                    cardview.setTag(R.string.border_bottom, Integer.valueOf(WaterFallView.getFirstColumnHeight(waterFall)));
                    linearlayout = WaterFallView.getFirstColumn(waterFall);
                } else
                {
                    cardview.setTag(R.string.border_top, Integer.valueOf(WaterFallView.getSecondColumnHeight(waterFall)));
                    WaterFallView view = waterFall;
                    WaterFallView.setSecondColumnHeight(view, itemHeight + WaterFallView.getSecondColumnHeight(view));
                    cardview.setTag(R.string.border_bottom, Integer.valueOf(WaterFallView.getSecondColumnHeight(waterFall)));
                    linearlayout = WaterFallView.getSecondColumn(waterFall);
                }

                linearlayout.addView(cardview);
                WaterFallView.getItemViews(waterFall).add(cardview);
            }
        }

        // Also runs for a null result, so a failed load does not remain among the loading tasks.
        WaterFallView.getLoadingTasks().remove(this);
    }

    /**
     * Static accessors give CoverClickListener the waterfall and the book info.
     */
    static WaterFallView getWaterFall(CoverLoadTask coverloadtask)
    {
        return coverloadtask.waterFall;
    }

    static Map getBookInfo(CoverLoadTask coverloadtask)
    {
        return coverloadtask.bookInfo;
    }

    /**
     * Refreshes an existing card; bookInfo is read from dataList at index, so index must be in
     * range.
     */
    public CoverLoadTask(WaterFallView waterfallview, ComicFrontPageItem cardview, int index)
    {
        waterFall = waterfallview;
        card = cardview;
        position = index;
        bookInfo = (Map)waterfallview.dataList.get(index);
    }

    /**
     * Builds a new item from the given map; card stays null.
     */
    public CoverLoadTask(WaterFallView waterfallview, Map map, int index)
    {
        waterFall = waterfallview;
        bookInfo = map;
        position = index;
    }
}
