/*
 * Reads and writes locally cached chapter data for a book, falling back to the per-book database
 * when no cache file exists. A .qd file holds a little-endian length-prefixed encrypted header
 * followed by a length-prefixed content block. The header decrypts to comma-separated text whose
 * last field is a long, which updateChapterItemStatus stores as a chapter's expiry. A .cpt file is
 * read as text and stripped of markup. Path helpers derive each file's location from the current
 * user and book and create the directory on demand, and URL helpers build download addresses.
 */
package com.jaltelio.QDReader.service.download;

import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.BookDatabase;
import com.jaltelio.QDReader.dao.ChapterDatabase;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.AssetReader;
import com.jaltelio.QDReader.util.Base64Encoder;
import com.jaltelio.QDReader.util.CryptoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ChapterCacheHelper {
    /**
     * Decrypts the raw bytes, decodes them as UTF-8 and parses the last comma-separated field as a
     * long, so text "x,1500" gives 1500. Null, empty, or empty-after-decryption input returns 0,
     * and any decryption or parse failure is printed and also yields 0.
     */
    private static long parseEncryptedLong(byte[] data) {
        long value = 0L;
        if (data != null && data.length != 0) {
            try {
                byte[] decrypted = CryptoUtil.decrypt(data, "YOUR_16_CHAR_KEY");
                String text = new String(decrypted, "UTF-8");
                if (text.length() != 0) {
                    String[] parts = text.split(",");
                    value = Long.parseLong(parts[parts.length - 1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Base64-decodes the string first, then follows the same decrypt, split and parse steps as
     * parseEncryptedLong, returning 0 on null, empty or failing input.
     */
    public static long decodeLongFromString(String encrypted) {
        long value = 0L;
        if (encrypted != null && encrypted.length() != 0) {
            try {
                byte[] decoded = Base64Encoder.decode(encrypted);
                byte[] decrypted = CryptoUtil.decrypt(decoded, "YOUR_16_CHAR_KEY");
                String text = new String(decrypted, "UTF-8");
                String[] parts = text.split(",");
                value = Long.parseLong(parts[parts.length - 1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Same steps and result as decodeLongFromString.
     */
    public static long parseLongFromString(String encrypted) {
        long value = 0L;
        if (encrypted != null && encrypted.length() != 0) {
            try {
                byte[] decoded = Base64Encoder.decode(encrypted);
                byte[] decrypted = CryptoUtil.decrypt(decoded, "YOUR_16_CHAR_KEY");
                String text = new String(decrypted, "UTF-8");
                String[] parts = text.split(",");
                value = Long.parseLong(parts[parts.length - 1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Joins text and number with a comma before encrypting, the layout whose last field the parse
     * methods read back; an encryption failure returns an empty string.
     */
    public static String encodeWithLong(String text, long num) {
        String encoded = "";
        try {
            encoded = CryptoUtil.encrypt(text + "," + num, "YOUR_16_CHAR_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encoded;
    }

    /**
     * Returns the long stored in a chapter's encrypted header, taken from the .qd file if present,
     * otherwise from the book database's VIP expiry record; 0 means nothing is cached or it could
     * not be read.
     */
    public static long getCachedChapterSize(int bookId, int chapterId) throws IOException {
        long size = 0L;
        byte[] data = null;
        String path = getQdFilePath(bookId, chapterId);
        File file = new File(path);
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                if (fis.available() > 0) {
                    int headerLen = readLittleEndianInt(fis);
                    // A header longer than the file or 500000 bytes marks the file as corrupt, so
                    // it is deleted and 0 is returned; for example, a 1000-byte file declaring a
                    // 2000-byte header.
                    if (headerLen > Math.min(file.length(), 500000L)) {
                        file.delete();
                        return size;
                    }
                    data = new byte[headerLen];
                    fis.read(data, 0, headerLen);
                }
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            data = BookDatabase.getInstance(bookId).getVipChapterExpiredTime(chapterId);
        }
        if (data != null && data.length > 0) {
            size = parseEncryptedLong(data);
        }
        return size;
    }

    /**
     * Removes only the .qd cache file; any database copy is left as it is.
     */
    public static void deleteCachedFile(int bookId, int chapterId) {
        String path = getQdFilePath(bookId, chapterId);
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns the content block of a chapter's .qd file after skipping the header, or the
     * database's VIP content when no file exists; a corrupt length deletes the file and returns
     * null.
     */
    public static byte[] loadCachedBytes(int bookId, int chapterId) throws IOException {
        byte[] data = null;
        String path = getQdFilePath(bookId, chapterId);
        File file = new File(path);
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(path);
                if (fis.available() > 0) {
                    // layout: [len][header][len][content], lengths little-endian
                    int headerLen = readLittleEndianInt(fis);
                    if (headerLen > Math.min(file.length(), 500000L)) {
                        file.delete();
                        return data;
                    }
                    byte[] header = new byte[headerLen];
                    fis.read(header, 0, headerLen);
                    // The content length is bounded by the file size. A single
                    // read may also fill fewer bytes than requested, leaving the tail of the array
                    // zero.
                    int contentLen = readLittleEndianInt(fis);
                    if (contentLen < 0 || contentLen > file.length()) {
                        file.delete();
                        return data;
                    }
                    data = new byte[contentLen];
                    fis.read(data, 0, contentLen);
                }
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            data = BookDatabase.getInstance(bookId).getVipChapterContent(chapterId);
        }
        return data;
    }

    /**
     * Reads a chapter's .cpt file in the given encoding and removes a script wrapper and fixed
     * markup fragments, or returns the database text when the file is missing. If an exception
     * occurs after the file is read, the unstripped text is returned; if it occurs before, null is
     * returned.
     */
    public static String loadCleanedContent(int bookId, int chapterId, String encoding) {
        String content = null;
        try {
            String path = getCptFilePath(bookId, chapterId);
            File file = new File(path);
            if (file.exists()) {
                content = AssetReader.readText(file, encoding);
                StringBuffer buf = new StringBuffer(content);
                // strip the script wrapper and the embedded publisher markup
                if (buf.indexOf("document.write(") >= 0) {
                    // Removes the first 16 characters, then the two characters just before the
                    // last one, leaving the final character in place.
                    buf = buf.delete(0, 16).delete(buf.length() - 3, buf.length() - 1);
                }
                int adStart = buf.indexOf("<a href=http://www.bk.example>");
                // A match at index 0 is not removed because the check requires a positive index;
                // the same holds for the next two searches.
                if (adStart > 0) {
                    buf = buf.delete(adStart, adStart + 30);
                }
                int linkEnd = buf.indexOf("</a>");
                if (linkEnd > 0) {
                    buf = buf.delete(linkEnd, linkEnd + 4);
                }
                int pubStart = buf.indexOf("<div style=\"display:none\">site.example\u53d1\u5e03</div>");
                if (pubStart > 0) {
                    buf = buf.delete(pubStart, pubStart + 46);
                }
                // Turns each <p> into a line break and drops any remaining <a> and </a> tags.
                content = buf.toString().replaceAll("<p>", "\n").replaceAll("<a>", "").replaceAll("</a>", "");
            } else {
                content = BookDatabase.getInstance(bookId).getChapterContent(chapterId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Defaults to GB2312 and switches to UTF-8 only when the first three bytes are the UTF-8 byte
     * order mark EF BB BF; a missing or unreadable file keeps the default.
     */
    public static String detectEncoding(String path) {
        String encoding = "GB2312";
        File file = new File(path);
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                byte[] bom = new byte[4];
                fis.read(bom, 0, bom.length);
                fis.close();
                if (bom[0] == -17 && bom[1] == -69 && bom[2] == -65) {
                    encoding = "UTF-8";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return encoding;
    }

    /**
     * Marks a VIP chapter with a positive cached header value as state 2, using that value as its
     * expiry, and marks every other chapter as state 1 with expiry 0. Both values are then written
     * to the book database.
     */
    public static void updateChapterItemStatus(int bookId, ChapterItem chapter) throws IOException {
        long cachedSize;
        if (chapter.isVip != 0 && (cachedSize = getCachedChapterSize(bookId, chapter.chapterId)) > 0L) {
            chapter.isDownloaded = 2;
            chapter.expiredTime = cachedSize;
        } else {
            chapter.isDownloaded = 1;
            chapter.expiredTime = 0L;
        }
        BookDatabase.getInstance(bookId).updateDownloadState(chapter.chapterId, chapter.isDownloaded, chapter.expiredTime);
    }

    /**
     * With force set, the chapter is reset to state 0; otherwise it ends in state 1. In every case
     * the expiry is 0 and the result is saved to the chapter database.
     */
    public static void updateComicChapterStatus(int bookId, ComicChapter chapter, boolean force) {
        if (force) {
            chapter.downloaded = 0;
            chapter.expiredTime = 0L;
        } else if (chapter.vip != 0) {
            int chapterId = chapter.chapterId;
            // the size check always fails, so VIP comic chapters end up in state 1
            if (0L > 0L) {
                chapter.downloaded = 2;
                chapter.expiredTime = 0L;
            } else {
                chapter.downloaded = 1;
                chapter.expiredTime = 0L;
            }
        } else {
            chapter.downloaded = 1;
            chapter.expiredTime = 0L;
        }
        ChapterDatabase.getInstance(bookId).updateDownloadState(chapter.chapterId, chapter.downloaded, chapter.expiredTime);
    }

    /**
     * Builds <book directory>/<chapterId>.qd and creates the directory if needed; both branches
     * ask for the current user's directory, so chapter 42 gives a path ending in /42.qd.
     */
    public static String getQdFilePath(int bookId, int chapterId) {
        BaseApplication app = BaseApplication.getInstance();
        BookEntity book = BookDao.queryBook(bookId);
        long userId = app.getQdUserId();
        File dir;
        if (book != null) {
            dir = new File(app.getDataHelper().getBookDirectory(userId, bookId));
        } else {
            dir = new File(app.getDataHelper().getBookDirectory(app.getQdUserId(), bookId));
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/" + chapterId + ".qd";
    }

    /**
     * Works like getQdFilePath but uses a .cpt suffix, and calls BookDao.ensureBook before
     * resolving the directory when the book is not yet recorded.
     */
    public static String getCptFilePath(int bookId, int chapterId) {
        BaseApplication app = BaseApplication.getInstance();
        BookEntity book = BookDao.queryBook(bookId);
        long userId = app.getQdUserId();
        File dir;
        if (book != null) {
            dir = new File(app.getDataHelper().getBookDirectory(userId, bookId));
        } else {
            BookDao.ensureBook(bookId, app.getQdUserId());
            dir = new File(app.getDataHelper().getBookDirectory(app.getQdUserId(), bookId));
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/" + chapterId + ".cpt";
    }

    /**
     * Returns the book's directory with a trailing slash, creating the book record and the
     * directory when absent in the same way as getCptFilePath.
     */
    public static String getBookDirectory(int bookId) {
        BaseApplication app = BaseApplication.getInstance();
        BookEntity book = BookDao.queryBook(bookId);
        long userId = app.getQdUserId();
        File dir;
        if (book != null) {
            dir = new File(app.getDataHelper().getBookDirectory(userId, bookId));
        } else {
            BookDao.ensureBook(bookId, app.getQdUserId());
            dir = new File(app.getDataHelper().getBookDirectory(app.getQdUserId(), bookId));
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }

    /**
     * IDs above 50000000 use the content API query; smaller IDs map to a static text file whose
     * folder number is bookId % 8 + 1, so book 1234567 goes to folder 8.
     */
    public static String getChapterUrl(int bookId, int chapterId) {
        if (bookId > 50000000) {
            return ApiUrls.CONTENT_URL + "bookId=" + bookId + "&chapterId=" + chapterId;
        }
        return "http://files.bk.example/Author" + (bookId % 8 + 1) + "/" + bookId + "/" + chapterId + ".txt";
    }

    /**
     * Appends the book, the chapter and the application's imei value as query parameters to the
     * VIP content endpoint.
     */
    public static String getChapterRequestUrl(int bookId, int chapterId) {
        BaseApplication app = BaseApplication.getInstance();
        return ApiUrls.VIP_CONTENT_URL + "?b=" + bookId + "&c=" + chapterId + "&i=" + app.imei;
    }

    /**
     * Reads four bytes and reads them least-significant first, so the bytes 10 00 00 00 give 16.
     */
    private static int readLittleEndianInt(InputStream is) throws IOException {
        byte[] buf = new byte[4];
        is.read(buf);
        ByteBuffer bb = ByteBuffer.wrap(buf);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return bb.getInt();
    }
}
