/*
 * Collects page-view records in memory, appends them to a text file under the app storage path,
 * and later compresses and posts that file to a statistics endpoint. recordPage adds lines to
 * pendingRecords, flushRecords moves them into uedas.txt, and uploadRecords renames that file,
 * gzips it and posts each file that GzFileFilter accepts. The static lock guards both the pending
 * list and the rename, so a flush never writes into a file while it is being moved. The static
 * sessionId and two stored settings carry server-issued values from one successful post to the
 * next.
 */
package com.jaltelio.QDReader.analytics;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.AssetReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * Collects page records, saves them locally and submits them later
 */
public final class UedasReporter {
    /**
     * Server-issued session id, sent with every upload; it stays 0 until a post succeeds in this
     * process.
     */
    static long sessionId = 0;
    /**
     * Record lines not yet written to disk; adding, writing and clearing happen under lock.
     */
    static ArrayList pendingRecords = new ArrayList();
    static Object lock = new Object();

    /**
     * Builds one line of &-joined key=value pairs ending in a newline. The arguments are appended
     * as given, without encoding, so a value containing & or a newline changes how the line
     * splits.
     */
    public static void recordPage(String referer, String pageTitle,
            String pagePathName, String pageQueryString, String pageUrl,
            String topPageUrl) {
        BaseApplication application = BaseApplication.getInstance();
        StringBuffer sb = new StringBuffer();
        sb.append("clientColorDepth=32");
        sb.append("&");
        // The screen and flash keys are filled from application fields as they stand.
        sb.append("clientScreenWidth=" + application.configFlag);
        sb.append("&");
        sb.append("clientScreenHeight=" + application.extraFlag);
        sb.append("&");
        sb.append("flashVersion=" + application.source);
        sb.append("&");
        sb.append("referrer=" + referer);
        sb.append("&");
        sb.append("pageTitle=" + pageTitle);
        sb.append("&");
        // The host value depends on whether books are bundled with the app.
        if (application.isBooksBundled()) {
            sb.append("host=fullsingle.app.example");
        } else {
            sb.append("host=android.app.example");
        }
        sb.append("&");
        sb.append("pagePathName=" + pagePathName);
        sb.append("&");
        sb.append("pageQueryString=" + pageQueryString);
        sb.append("&");
        sb.append("pageUrl=" + pageUrl);
        sb.append("&");
        sb.append("topPageUrl=" + topPageUrl);
        sb.append("&");
        sb.append("isErrorPage=0");
        sb.append("&");
        // rowtime is the millisecond time of recording, not of upload.
        sb.append("rowtime=" + System.currentTimeMillis());
        sb.append("\n");
        synchronized (lock) {
            pendingRecords.add(sb.toString());
        }
    }

    /**
     * Write the records to the fixed path Files will be named "uedas.txt", we
     * will check for the existence of this file to decide whether those files
     * should be pushed to the server
     */
    public static boolean flushRecords() {
        // Checked outside the lock; an empty list returns true without touching the file.
        if (pendingRecords == null || pendingRecords.size() == 0) {
            return true;
        }
        synchronized (lock) {
            FileOutputStream fos = null;
            String fileName = BaseApplication.getInstance().getDataHelper()
                    .getStoragePath()
                    + "uedas" + ".txt";
            try {
                // Opens in append mode, so records from several flushes build up in one file until
                // an upload renames it.
                fos = new FileOutputStream(fileName, true);
                for (int i = 0; i < pendingRecords.size(); i++) {
                    // getBytes uses the platform default charset.
                    fos.write(((String) pendingRecords.get(i)).getBytes());
                }
                fos.close();
                // The list is cleared only after all writes and the close succeed; on an exception
                // the records stay pending for a later flush.
                pendingRecords.clear();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Rename the uedas.txt file to uedas[timestamp].uedas Upload the uedas.txt
     * file to the server All sent uedas.txt files are named uedas[timestamp]
     * and will be deleted after sending Compress the uedas.txt before sending
     */
    public static void uploadRecords() {
        FileInputStream inputStream = null;
        GZIPOutputStream outputStream = null;
        final BaseApplication application = BaseApplication.getInstance();

        final File folder = new File(application.getDataHelper()
                .getStoragePath());
        // Files accepted by ExpiredCacheFilter are deleted first, even when there is no network.
        if (folder.exists()) {
            File[] files = folder
                    .listFiles(new ExpiredCacheFilter());
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }

        if (!HttpHelper.isNetworkAvailable(application)) {
            return;
        }

        // One timestamp names both the renamed record file and its gz copy; for example, now =
        // 1000 gives uedas1000.uedas and uedas1000.gz.
        final long now = System.currentTimeMillis();
        synchronized (lock) {
            final String uedasFileName = application.getDataHelper()
                    .getStoragePath()
                    + "uedas" + ".txt";
            final String newNamedFile = application.getDataHelper()
                    .getStoragePath()
                    + "uedas" + now + ".uedas";
            final File file = new File(uedasFileName);
            final File newFile = new File(newNamedFile);
            // Renaming under the lock means later flushes create a fresh uedas.txt instead of
            // appending to the file being uploaded. When uedas.txt does not exist, nothing is
            // renamed and the gzip step finds no file.
            if (file.exists()) {
                file.renameTo(newFile);
            }
        }

        final String uedasFileName = "uedas" + now + ".uedas";
        try {
            File file2Upload = new File(application.getDataHelper()
                    .getStoragePath() + uedasFileName);
            if (file2Upload.exists()) {
                String uploadGzFileName = "uedas" + now + ".gz";
                String uploadGzFileName2 = application.getDataHelper()
                        .getStoragePath() + uploadGzFileName;
                try {
                    outputStream = new GZIPOutputStream(new FileOutputStream(
                            uploadGzFileName2));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                byte[] buffer = new byte[1024];
                int length = 0;
                try {
                    inputStream = new FileInputStream(file2Upload);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (inputStream != null) {
                    while ((length = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.finish();
                    outputStream.close();
                }
                // delete the renamed record file
                file2Upload.delete();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        File[] gzFiles;
        try {
            // Every file GzFileFilter accepts is posted, including any left on disk by earlier
            // calls that the filter matches.
            gzFiles = new File(application.getDataHelper()
                    .getStoragePath()).listFiles(new GzFileFilter());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (gzFiles != null && gzFiles.length > 0) {
            for (File file2Upload : gzFiles) {
                if (file2Upload != null) {
                    try {
                        if (file2Upload.exists()) {
                            byte[] buffer = AssetReader.readBytes(file2Upload);
                            // Unreadable files and files of 10 bytes or fewer are deleted without
                            // being posted.
                            if (buffer == null || buffer.length <= 10) {
                                file2Upload.delete();
                            } else {
                                String result = null;
                                try {
                                    final BaseApplication b = BaseApplication.getInstance();
                                    // Both stored values default to 0 before the first successful
                                    // post.
                                    long currentId = Long.valueOf(SettingsStore
                                            .getString("SettingUedasGlobalId", "0"));
                                    long currentTime = Long.valueOf(SettingsStore
                                            .getString("SettingUedasLastTime", "0"));
                                    String url = ApiUrls.STAT_GZIP_URL + "?GlobalId="
                                            + currentId + "&LastTime=" + currentTime
                                            + "&SessionId=" + sessionId;
                                    result = HttpHelper.postBytes(b, url, buffer);
                                    if (result != null && result.length() > 0) {
                                        JSONObject json = new JSONObject(result);
                                        // A missing Result counts as -1, so the file stays on disk
                                        // for a later call.
                                        int code = json.optInt("Result", -1);
                                        if (code == 0) {
                                            // On Result 0, the server's GlobalId, LastTime and
                                            // SessionId replace the stored ones and the file is
                                            // deleted; any other outcome keeps the file.
                                            SettingsStore.putString(
                                                    "SettingUedasGlobalId", ""
                                                            + json.optInt("GlobalId"));
                                            SettingsStore.putString(
                                                    "SettingUedasLastTime", ""
                                                            + json.optLong("LastTime"));
                                            sessionId = json.optLong("SessionId");
                                            file2Upload.delete();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
