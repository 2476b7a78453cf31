/*
 * Downloads one comic chapter on a download pool thread. fetchChapterJson first posts for the
 * chapter's content, stores the raw bytes as "<bookDir><chapterId>.json", decodes them, copies the
 * parsed fields into the ComicChapter and saves it to ChapterDatabase. run then walks
 * "ComicItemList" and fetches each image not already on disk into "<bookDir><chapterId>/".
 * Progress is kept in BookChapterManager.stateStrings and broadcast. The success field starts
 * true, only ever turns false, and is passed to the callback at the end unless DownloadManager has
 * been cancelled. Clearing running from another thread stops the image loop before the next image.
 */
package com.jaltelio.QDReader.service.download;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Process;

import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.AssetReader;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.comic.download.BookChapterManager;
import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.comic.image.ComicFileDecoder;
import com.jaltelio.QDReader.dao.ChapterDatabase;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public final class ComicChapterDownloadTask extends FileDownloadTask {
    private String chapterJson;
    private int bookId;
    private ComicChapter chapter;
    /**
     * Decode key for VIP chapters; non-VIP chapters are decoded with 0.
     */
    private long timestamp;
    /**
     * Read before each image; if it is false, the loop stops and the chapter counts as failed.
     */
    public boolean running = true;
    private ChapterDatabase chapterDatabase;
    private boolean success = true;
    private BaseApplication app;
    /**
     * When true, images are still fetched, but no progress is published, and ACTION_SHOW_COMIC is
     * broadcast after the third image.
     */
    private boolean skipImages;

    public ComicChapterDownloadTask(ChapterDatabase chapterDatabase, int bookId, ComicChapter chapter,
                                    long timestamp, DownloadListener downloadListener, int priority, boolean skipImages) {
        super();
        this.chapter = chapter;
        // The chapter is the tag so listeners can cast it back from the FileDownloadTask they
        // receive.
        tag = chapter;
        this.bookId = bookId;
        this.timestamp = timestamp;
        this.chapterDatabase = chapterDatabase;
        callback = downloadListener;
        this.priority = priority;
        this.app = BaseApplication.getInstance();
        this.skipImages = skipImages;
    }

    /**
     * Returns the decoded chapter JSON. Returns null with success cleared when writing the file
     * fails or the server's "Result" is non-zero. Returns null without clearing success when
     * decoding fails and the reply has Result 0 or is not JSON.
     */
    private String fetchChapterJson() {
        String url = ApiUrls.CARTOON_CHAPTER_CONTENT_URL;
        ArrayList values = new ArrayList();
        values.add(new BasicNameValuePair("bookId", (new StringBuilder(String.valueOf(this.bookId)).toString())));
        values.add(new BasicNameValuePair("chapterIds", (new StringBuilder(String.valueOf(this.chapter.chapterId)).toString())));
        values.add(new BasicNameValuePair("i", URLEncoder.encode(this.app.imei)));
        byte[] chapterJsonBytes = HttpHelper.postFormBytes(this.app, url, values);
        int count = 0;
        // An empty or null reply is retried up to six more times, so at most seven requests are
        // made.
        while ((chapterJsonBytes == null || chapterJsonBytes.length == 0) && count < 6) {
            Logger.log("服务器没返回，重新获取JSON");
            chapterJsonBytes = HttpHelper.postFormBytes(this.app, url, values);
            count++;
        }
        String jsonFileName;
        try {
            // Plain concatenation, e.g. chapter 12 gives "<bookDir>12.json"; the image directory
            // is "<bookDir>12/".
            jsonFileName = String.valueOf(ChapterCacheHelper.getBookDirectory(this.bookId)) + this.chapter.chapterId + ".json";
            String comicImageDirPath = String.valueOf(ChapterCacheHelper.getBookDirectory(this.bookId)) + this.chapter.chapterId + "/";
            (new File(comicImageDirPath)).mkdirs();
            File chapterJsonFile = new File(jsonFileName);
            if (!chapterJsonFile.exists()) {
                chapterJsonFile.createNewFile();
            }
            if (!AssetReader.writeBytes(chapterJsonFile, chapterJsonBytes)) {
                this.success = false;
                return null;
            }
            this.chapter.setJsonPath(jsonFileName);
            // Non-VIP chapters (vip == 0) are decoded with key 0; VIP chapters use timestamp.
            byte[] decoded = this.chapter.vip == 0 ? ComicFileDecoder.decodeByChapter(new ByteArrayInputStream(chapterJsonBytes), this.bookId, this.chapter.chapterId, 0L) : ComicFileDecoder.decodeByChapter(new ByteArrayInputStream(chapterJsonBytes), this.bookId, this.chapter.chapterId, this.timestamp);
            this.chapterJson = new String(decoded);
            ComicChapter.readFromJson(this.chapter, new JSONObject(this.chapterJson));
            this.chapterDatabase.saveChapter(this.chapter);
            this.tag = this.chapter;
        } catch (Exception e) {
            String message;
            try {
                message = new String(chapterJsonBytes);
                if (new JSONObject(message).optInt("Result", -1) != 0) {
                    this.success = false;
                    return null;
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return this.chapterJson;
    }

    @Override
    public final void run() {
        ComicChapterDownloadTask chapterDownloadTask = this;
        // Image downloading runs at the lowest thread priority so it yields to other work.
        Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
        String jsonString = fetchChapterJson();
        boolean finished = false;
        // The image loop is skipped when the JSON failed; finished then stays false and the task
        // reports failure.
        if (jsonString != null && this.success) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray comicItems = jsonObject.getJSONArray("ComicItemList");
                int length = comicItems.length();
                for (int i = 0; i < length; i++) {
                    if (!running) {
                        this.success = false;
                        break;
                    }
                    String url;
                    if (!this.skipImages) {
                        // "0%" multiplies by 100 and rounds half up, e.g. image 3 of 8 gives
                        // 0.375, shown as "38%". Progress is published before each image, so the
                        // last message for 8 images is "88%".
                        DecimalFormat decimalFormat = new DecimalFormat("0%");
                        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                        String message = decimalFormat.format((float) i / length);
                        Logger.log("QDComicChapterDownload progress:" + message);
                        BookChapterManager tasks = BookChapterManager.getInstance(chapterDownloadTask.bookId);
                        tasks.stateStrings.put(chapterDownloadTask.chapter.chapterId, message);
                        tasks.refreshChapterStates();
                        Intent intent2 = new Intent("com.jaltelio.QDReader.ACTION_CHAPTER_DOWNLOAD_PROGRESS");
                        intent2.putExtra("QDBookId", chapterDownloadTask.bookId);
                        intent2.putExtra("Chapter", chapterDownloadTask.chapter);
                        intent2.putExtra("Progress", message);
                        chapterDownloadTask.app.sendBroadcast(intent2);
                    }
                    JSONObject sampleCollection = comicItems.getJSONObject(i);
                    String resourceName = sampleCollection.getString("PicName");
                    File imageDir;
                    // The image path is "<bookDir><chapterId>/" + PicName + PicExt, and imageDir
                    // is that folder.
                    if (chapterDownloadTask.skipImages) {
                        String userPrefix = String.valueOf(ChapterCacheHelper.getBookDirectory(chapterDownloadTask.bookId)) + chapterDownloadTask.chapter.chapterId + "/";
                        url = (new StringBuilder(userPrefix)).append(resourceName).append(sampleCollection.getString("PicExt")).toString();
                        imageDir = new File(userPrefix);
                    } else {
                        String chapterDirPath = String.valueOf(ChapterCacheHelper.getBookDirectory(chapterDownloadTask.bookId)) + chapterDownloadTask.chapter.chapterId + "/";
                        url = (new StringBuilder(chapterDirPath)).append(resourceName).append(sampleCollection.getString("PicExt")).toString();
                        imageDir = new File(chapterDirPath);
                    }
                    File policyFile = new File(url);
                    // Names that resolve outside the chapter folder, e.g. PicName "../a", fail the
                    // whole chapter instead of writing elsewhere.
                    if (!isDirectChild(imageDir, policyFile)) {
                        chapterDownloadTask.success = false;
                        break;
                    }
                    // Images already on disk are kept, so running the chapter again only fetches
                    // the missing ones.
                    if (policyFile.exists()) {
                        Logger.log("文件存在，存放地址：" + url);
                    } else if (!DownloadManager.getInstance().isCancelled()) {
                        Logger.log("开始下载，保存地址：" + url);
                        String serviceUrl = ApiUrls.CARTOON_CHAPTER_IMAGES_URL;
                        ArrayList httpParams = new ArrayList();
                        httpParams.add(new BasicNameValuePair("bookId", String.valueOf(chapterDownloadTask.bookId)));
                        httpParams.add(new BasicNameValuePair("chapterId", String.valueOf(chapterDownloadTask.chapter.chapterId)));
                        httpParams.add(new BasicNameValuePair("i", URLEncoder.encode(chapterDownloadTask.app.imei)));
                        httpParams.add(new BasicNameValuePair("imagenames", URLEncoder.encode(resourceName)));
                        byte[] data = HttpHelper.postFormBytes(chapterDownloadTask.app, serviceUrl, httpParams);
                        int retryCount = 0;
                        // retryCount runs from 0 to 5, giving up to six retries after the first
                        // request.
                        while ((data == null || data.length == 0) && retryCount <= 5) {
                            Logger.log("服务器没返回，重新获取图片");
                            data = HttpHelper.postFormBytes(chapterDownloadTask.app, serviceUrl, httpParams);
                            retryCount++;
                        }
                        // A failed write, including one after all retries came back empty, ends
                        // the loop with failure.
                        if (!AssetReader.writeBytes(policyFile, data)) {
                            chapterDownloadTask.success = false;
                            break;
                        }
                    }
                    // Index 2 is the third image, so a chapter with fewer than three items never
                    // sends ACTION_SHOW_COMIC.
                    if (chapterDownloadTask.skipImages && i == 2) {
                        Intent intent = new Intent("com.jaltelio.QDReader.ACTION_SHOW_COMIC");
                        intent.putExtra("QDBookId", chapterDownloadTask.bookId);
                        intent.putExtra("Chapter", chapterDownloadTask.chapter);
                        chapterDownloadTask.app.sendBroadcast(intent);
                    }
                }
                // Also reached after a break; success carries the real outcome, and finished only
                // marks that no exception escaped.
                finished = true;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // No chapter list or a parse error counts as a failed download
        if (!finished) {
            chapterDownloadTask.success = false;
        }
        // When the manager is cancelled the listener is not called, so its bookkeeping for this
        // chapter does not run.
        if (!(DownloadManager.getInstance().isCancelled() || chapterDownloadTask.callback == null)) {
            chapterDownloadTask.callback.onTaskComplete(chapterDownloadTask, chapterDownloadTask.success);
        }
    }

    /**
     * Compares canonical paths, so "..", "." and symlinks are resolved first. A null dir, a
     * missing parent or an IOException counts as not a child.
     */
    private static boolean isDirectChild(File dir, File file) {
        if (dir == null) {
            return false;
        }
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(dir.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the sign of this.priority minus task.priority, e.g. 1 against 3 gives -1.
     */
    @Override
    public final int comparePriority(FileDownloadTask task) {
        if (this.priority < task.priority) {
            return -1;
        }
        if (this.priority > task.priority) {
            return 1;
        }
        return 0;
    }
}
