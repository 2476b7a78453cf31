/*
 * Describes one downloadable file parsed from a '|'-separated text line and helps fetch that file
 * into the download directory. parseLine builds a key from the first six fields, reads three more
 * optional fields when the line is long enough, and keeps the raw line. saveToCache first calls
 * findFile and only goes to BookApi when no local file matches createTime. Both methods do nothing
 * unless createTime is positive, so a key parsed from a line with fewer than 11 fields never
 * downloads anything.
 */
package com.jaltelio.QDReader.model;
import com.jaltelio.QDReader.analytics.BookApi;

import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;

public final class DownloadKey {

    private DownloadKey(long chapterId, String name, String path, long fileSize, int version, String checksum) {
        this.chapterId = chapterId;
        this.name = name;
        this.path = path;
        this.fileSize = fileSize;
        this.version = version;
        this.checksum = checksum;
    }

    public long chapterId;
    public long createTime;
    public String checksum;
    public String extra;
    public long fileSize;
    public long modifyTime;
    public String name;
    public String path;
    public String rawLine;
    public int version;

    // parses a '|'-separated record; returns null if it has fewer than 7 fields
    public static DownloadKey parseLine(String line) {
        DownloadKey key = null;
        if (line != null && line.length() > 0) {
            // The bar is escaped because split takes a regular expression, in which a plain '|'
            // means alternation.
            String[] array = line.split("\\|");
            if (array != null && array.length >= 7) {
                // The first field is parsed as an int and widened to long. A non-numeric value in
                // fields 0, 3 or 4 throws NumberFormatException rather than returning null.
                key = new DownloadKey(
                        Integer.valueOf(array[0]).intValue(),
                        array[1],
                        array[2],
                        Long.valueOf(array[3]).longValue(),
                        Integer.valueOf(array[4]).intValue(),
                        array[5]);
                // Fields 8 to 10 are read only when there are at least 11; fields 6 and 7 are not
                // read. For example, "7|a|p|100|2|c|x|y|1600|1700|e" sets createTime 1600,
                // modifyTime 1700 and extra "e".
                if (array.length >= 11) {
                    key.createTime = Long.valueOf(array[8]);
                    key.modifyTime = Long.valueOf(array[9]).longValue();
                    key.extra = array[10];
                }
                key.rawLine = line;
            }
        }
        return key;
    }

    public final void saveToCache(BaseApplication app) {
        // A download is attempted only when no cached file exists. The data string comes from
        // getImageData and is passed on only if it is non-empty.
        if (this.createTime > 0 && findFile(app) == null) {
            BookApi api = new BookApi(app, 0);
            String content = api.getImageData(this.createTime);
            if (content != null && content.length() > 0) {
                api.downloadFile(content, this.createTime);
            }
        }
    }

    /**
     * Returns the first entry in the download directory whose name starts with the decimal
     * createTime. Because this is a prefix test, createTime 123 also matches a file named
     * "1234.jpg".
     */
    public final String findFile(BaseApplication app) {
        if (this.createTime > 0) {
            File downloadDir = new File(app.getDataHelper().getDownloadDir());
            if (downloadDir.exists()) {
                String[] files = downloadDir.list();
                for (int i = 0; i < files.length; i++) {
                    String file = files[i].substring(files[i].lastIndexOf("/") + 1);
                    if (file.startsWith(String.valueOf(this.createTime))) {
                        // The entry name is appended to the directory string directly, with no
                        // separator added.
                        return (new StringBuilder(String.valueOf(app.getDataHelper().getDownloadDir()))).append(files[i]).toString();
                    }
                }
            }
        }
        return null;
    }
}
