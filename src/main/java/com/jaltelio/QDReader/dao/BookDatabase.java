/*
 * Keeps one SQLite-backed store per book and user, opened on a per-user file, and reads and writes
 * the book's volumes, units, chapters, chapter text, VIP chapter blobs and bookmarks through it.
 * getInstance caches instances under a book-and-user key. removeInstance and closeAll close those
 * stores and drop them from the cache, so a later getInstance opens a fresh one. Batch writes wrap
 * all their rows in one store transaction, and most methods catch and print exceptions, so callers
 * see failure only as empty, null, zero or false results. Bookmark rows carry a State column that
 * links the sync methods: State=0 rows are what getNewBookmarks returns, markBookmarkPending sets
 * 1 and markBookmarksDeleted sets 2.
 */
package com.jaltelio.QDReader.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltelio.QDReader.dao.database.SqliteStore;
import com.jaltelio.QDReader.model.BookMark;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.ChapterUnit;
import com.jaltelio.QDReader.model.VolumeInfo;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class BookDatabase {
    /**
     * Store opened in the constructor for this book's file; every query and write in this class
     * goes through it.
     */
    SqliteStore store;
    /**
     * Cache of open instances keyed by "bookId_userId", for example book 1001 and user 42 give
     * "1001_42"; the static block creates it before any lookup.
     */
    private static HashMap instances;

    /**
     * Looks up the cache using the current user from BaseApplication, so the same book id gives a
     * separate database for each user. On a miss it builds an instance, which may create folders
     * or move a file, and caches it. The check and the insert are two separate steps on a plain
     * HashMap.
     */
    public static BookDatabase getInstance(int bookId) throws IOException {
        BookDatabase db = null;
        BaseApplication app = BaseApplication.getInstance();
        db = (BookDatabase) instances.get(bookId + "_" + app.getQdUserId());
        if (db == null) {
            db = new BookDatabase(bookId);
            instances.put(bookId + "_" + app.getQdUserId(), db);
        }
        return db;
    }

    /**
     * Starts a store transaction only if none is open, so a caller can call this again inside an
     * open transaction without starting a nested one.
     */
    public final void beginTransaction() {
        if (!store.isInTransaction())
            store.beginTransaction();
    }

    /**
     * Marks the open transaction successful and does nothing when none is open; endTransaction
     * must still be called afterwards to finish it.
     */
    public final void commit() {
        if (store.isInTransaction())
            store.setTransactionSuccessful();
    }

    /**
     * Exceptions from the store are printed, not thrown, so calling this when no transaction is
     * open does not reach the caller.
     */
    public final void endTransaction() {
        try {
            store.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static {
        instances = new HashMap();
    }

    /**
     * Closes every cached store and then empties the cache. The close runs in the for-loop's
     * update step, after the body has read the current key.
     */
    public static void closeAll() {
        String key;
        for (Iterator iterator = instances.keySet().iterator(); iterator.hasNext(); ((BookDatabase) instances.get(key)).store.close())
            key = (String) iterator.next();

        instances.clear();
    }

    /**
     * Rebuilds the same "bookId_userId" key that getInstance uses, but takes the user id as an
     * argument, so any user's instance can be dropped. It closes the store, releases the store
     * registered for the path, and removes the entry; on a miss it only logs.
     */
    public static void removeInstance(int bookId, long userId) {
        if (instances.containsKey(bookId + "_" + userId)) {
            BookDatabase db = (BookDatabase) instances.get(bookId + "_" + userId);
            db.store.close();
            if (db.dbPath != null)
                SqliteStore.release(db.dbPath);
            instances.remove(bookId + "_" + userId);
            Logger.debug("RemoveDBInstance\u627E\u5230\u4E86key:" + bookId + "_"
                    + userId);
        } else {
            Logger.debug("RemoveDBInstance\u6CA1\u627E\u5230key:" + bookId + "_"
                    + userId);
        }
    }

    /**
     * Puts the database at basePath + userId + "/" + bookId + ".qd". For base "/data/", user 42
     * and book 7 that gives "/data/42/7.qd", and the user's folder is created first. If that file
     * does not exist yet but "/data/7.qd" does, the older file is renamed into the user's folder
     * so its data is kept.
     */
    private BookDatabase(int bookId) throws IOException {
        BaseApplication app = BaseApplication.getInstance();
        File userFiles = new File(app.getDataHelper().getBasePath() + app.getQdUserId());
        if (!userFiles.exists()) {
            userFiles.mkdirs();
        }
        dbPath = app.getDataHelper().getBasePath() + app.getQdUserId() + "/" + bookId + ".qd";
        File bfile = new File(dbPath);
        if (!bfile.exists()) {
            File oldfile = new File(app.getDataHelper().getBasePath() + bookId
                    + ".qd");
            if (oldfile.exists()) {
                oldfile.renameTo(bfile);
            }
        }
        store = SqliteStore.getInstance(dbPath);
    }


    /**
     * Path of this book's file, set by the constructor; removeInstance passes it to
     * SqliteStore.release.
     */
    public String dbPath;
    /**
     * SQL conflict clauses indexed from none (0) through REPLACE (5); saveChapters uses index 4, "
     * OR IGNORE ".
     */
    private static final String CONFLICT_VALUES[] = {"", " OR ROLLBACK ", " OR ABORT ",
            " OR FAIL ", " OR IGNORE ", " OR REPLACE "};


    /**
     * Saves each VolumeInfo through store.save in one transaction. The transaction is marked
     * successful only if every row is saved; any exception skips that step and is printed.
     */
    public final void saveVolumes(ArrayList volumes) {
        try {
            store.beginTransaction();
            for (int i = 0; i < volumes.size(); i++) {
                ContentValues cv = ((VolumeInfo) volumes.get(i)).toContentValues();
                store.save("volume", cv);
            }
            store.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                store.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reads every row of the volume table, taking only VolumeCode and VolumeName, in the order the
     * query returns. A failure part-way returns the volumes read so far.
     */
    public final ArrayList getVolumes() {
        ArrayList volumes = new ArrayList();
        Cursor c = null;
        try {
            c = store.query("volume", null, null, null);
            do {
                if (!c.moveToNext())
                    break;
                VolumeInfo v = new VolumeInfo();
                v.volumeCode = c.getString(c.getColumnIndex("VolumeCode"));
                v.volumeName = c.getString(c.getColumnIndex("VolumeName"));
                volumes.add(v);
            } while (true);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return volumes;
    }

    /**
     * Same transaction pattern as saveVolumes, applied to ChapterUnit rows in the unit table.
     */
    public final void saveUnits(ArrayList units) {
        try {
            store.beginTransaction();
            for (int i = 0; i < units.size(); i++) {
                ContentValues cv = ((ChapterUnit) units.get(i)).toContentValues();
                store.save("unit", cv);
            }
            store.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                store.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reads all unit rows with id, name and word count; the result is empty when the table is
     * empty or the query fails.
     */
    public final ArrayList getUnits() {
        ArrayList units = new ArrayList();
        Cursor c = null;
        try {
            c = store.query("unit", null, null, null);
            do {
                if (!c.moveToNext())
                    break;
                ChapterUnit v = new ChapterUnit();
                v.unitId = c.getLong(c.getColumnIndex("UnitId"));
                v.unitName = c.getString(c.getColumnIndex("UnitName"));
                v.wordsCount = c.getInt(c.getColumnIndex("WordsCount"));
                units.add(v);
            } while (true);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return units;
    }

    /**
     * Loops over every match, so if several rows share the UnitId the last one wins. Returns null
     * when no row matches.
     */
    public final ChapterUnit getUnit(long unitId) {
        ChapterUnit unit = null;
        Cursor c = null;
        try {
            c = store.query("unit", null, "UnitId=" + unitId, null);
            do {
                if (!c.moveToNext())
                    break;
                unit = new ChapterUnit();
                unit.unitId = c.getLong(c.getColumnIndex("UnitId"));
                unit.unitName = c.getString(c.getColumnIndex("UnitName"));
                unit.wordsCount = c.getInt(c.getColumnIndex("WordsCount"));
            } while (true);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return unit;
    }

    /**
     * Writes each chapter with its own SQL built from its ContentValues, all inside one
     * transaction.
     */
    public final void saveChapters(ArrayList chapters) {

        try {
            store.beginTransaction();
            for (int i = 0; i < chapters.size(); i++) {
                ContentValues v = ((ChapterItem) chapters.get(i)).toContentValues();
                StringBuilder sql = new StringBuilder();
                sql.append("INSERT");
                String s = null;
                String s1;
                String nullColumnHack = null;
                // Index 4 makes the statement INSERT OR IGNORE, so a chapter that breaks a
                // uniqueness constraint is skipped and the stored row stays unchanged.
                s = CONFLICT_VALUES[4];
                sql.append(s);
                sql.append(" INTO ");
                s1 = "chapter";
                sql.append(s1);
                sql.append('(');
                int j = 0;
                if (v != null) {
                    j = v.size();
                }
                Object bindArgs[] = null;
                if (j > 0) {
                    int size = v.size();
                    bindArgs = new Object[size];
                    int i1 = 0;
                    // Column names and bind values are added in the same iteration order, so the
                    // n-th name lines up with the n-th "?". For three values this gives "INSERT OR
                    // IGNORE  INTO chapter(ChapterId,ChapterName,IsVip) VALUES (?,?,?)".
                    for (Iterator it = v.valueSet().iterator(); it.hasNext(); ) {
                        Map.Entry entry = (Map.Entry) it.next();
                        sql.append(i1 <= 0 ? "" : ",");
                        String s2 = (String) entry.getKey();
                        sql.append(s2);
                        bindArgs[i1++] = v.get(s2);
                    }

                    sql.append(')');
                    sql.append(" VALUES (");
                    for (int k = 0; k < size; k++) {
                        sql.append(k > 0 ? ",?" : "?");
                    }

                } else {
                    sql.append(nullColumnHack + ") VALUES (NULL");
                }
                sql.append(')');
                store.execSql(sql.toString(), bindArgs);
            }

            store.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                store.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sets the download flag and expiry time for one chapter, with both values placed directly in
     * the SQL text.
     */
    public final void updateDownloadState(int chapterId, int isDownloaded, long expiredTime) {

        store.execSql("Update chapter set IsDownloaded=" + isDownloaded + ",ExpiredTime=" + expiredTime
                + " where ChapterId=" + chapterId);
    }

    public final void removeExpiredChapters() {
        store.removeExpired();
    }

    /**
     * Like updateDownloadState but always sets ExpiredTime to 0, and it runs through execUpdate
     * instead of execSql.
     */
    public final void resetDownloadState(int chapterId, int isDownloaded) {

        store.execUpdate("Update chapter set IsDownloaded=" + isDownloaded + ",ExpiredTime=0 where ChapterId=" + chapterId);
    }

    /**
     * Stores the chapter's text keyed by ChapterId through store.save; getChapterContent reads it
     * back.
     */
    public final void saveChapterContent(int chapterId, String content) {
        ContentValues v = new ContentValues();
        v.put("ChapterId", Integer.valueOf(chapterId));
        v.put("Content", content);
        store.save("chaptercontent", v);
    }

    /**
     * Finds the earliest expiry that is still in the future, judged against the device clock at
     * call time. SQL min over no rows yields NULL, which getLong reads as 0, so 0 means nothing is
     * due to expire.
     */
    public final long getMinExpiredTime() {
        long minTime = 0;
        Cursor c = null;
        try {
            c = store.rawQuery("select min(ExpiredTime) from chapter where ExpiredTime > " + System.currentTimeMillis());

            do {
                if (!c.moveToNext())
                    break;
                minTime = c.getLong(0);
            } while (true);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return minTime;
    }

    /**
     * True only when the query succeeds and finds no chapter with IsVip=0 and IsDownloaded=1. A
     * failed query returns false.
     */
    public final boolean hasNoDownloadedFreeChapter() {
        Cursor c = null;
        try {
            c = store.query("chapter", null, "IsVip=0 and IsDownloaded=1", null);
            int j = c.getCount();
            return j == 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    /**
     * Loads every chapter with all its columns, free chapters first, then by VolumeCode, then by
     * ChapterId. This is the same order getNextChapterId and getChapterMap use.
     */
    public final ArrayList getAllChapters() {
        ArrayList chapters = new ArrayList();
        Cursor c = null;
        try {
            c = store.query("chapter", null, null, "IsVip,VolumeCode,ChapterId");
            do {
                if (!c.moveToNext())
                    break;
                ChapterItem v = new ChapterItem();
                v.chapterId = c.getInt(c.getColumnIndex("ChapterId"));
                v.chapterName = c.getString(c.getColumnIndex("ChapterName"));
                v.isDownloaded = c.getInt(c.getColumnIndex("IsDownloaded"));
                v.isVip = c.getInt(c.getColumnIndex("IsVip"));
                v.price = c.getInt(c.getColumnIndex("Price"));
                v.updateTime = c.getLong(c.getColumnIndex("UpdateTime"));
                v.wordsCount = c.getInt(c.getColumnIndex("WordsCount"));
                v.volumeCode = c.getString(c.getColumnIndex("VolumeCode"));
                v.unitId = c.getLong(c.getColumnIndex("UnitId"));
                v.expiredTime = c.getLong(c.getColumnIndex("ExpiredTime"));
                v.praiseCount = c.getInt(c.getColumnIndex("PraiseCount"));
                chapters.add(v);
            } while (true);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return chapters;
    }


    /**
     * Returns the first row in IsVip, VolumeCode, ChapterId order whose id is larger, not simply
     * the next id. For example, after free chapter 4, a free chapter 9 comes before VIP chapter 5.
     * Returns 0 when there is no such row or the query fails.
     */
    public final int getNextChapterId(int chapterId) {
        Cursor c = null;
        try {
            c = store.query("chapter", null, "ChapterId > " + chapterId, "IsVip,VolumeCode,ChapterId");
            while (c.moveToNext()) {
                ChapterItem v = new ChapterItem();
                v.chapterId = c.getInt(c.getColumnIndex("ChapterId"));
                return v.chapterId;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return 0;
    }
    /**
     * Returns the first VIP chapter not yet downloaded, in volume and then id order, or 0 when
     * every VIP chapter is downloaded.
     */
    public final int getFirstUndownloadedVipChapterId() {
        Cursor c = null;
        try {
            c = store.query("chapter", null, "IsVip = 1 and IsDownloaded = 0", "IsVip,VolumeCode,ChapterId");
            while (c.moveToNext()) {
                ChapterItem v = new ChapterItem();
                v.chapterId = c.getInt(c.getColumnIndex("ChapterId"));
                return v.chapterId;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return 0;
    }

    /**
     * Same rows as getAllChapters, keyed by boxed chapter id. A later row with the same id would
     * replace an earlier one, and the HashMap does not keep the query order.
     */
    public final HashMap getChapterMap() {
        HashMap chapters = new HashMap();
        Cursor c = null;
        try {
            c = store.query("chapter",  null,null, "IsVip,VolumeCode,ChapterId");


            while (c.moveToNext()) {
                ChapterItem v = new ChapterItem();
                v.chapterId = c.getInt(c.getColumnIndex("ChapterId"));
                v.chapterName = c.getString(c.getColumnIndex("ChapterName"));
                v.isDownloaded = c.getInt(c.getColumnIndex("IsDownloaded"));
                v.isVip = c.getInt(c.getColumnIndex("IsVip"));
                v.price = c.getInt(c.getColumnIndex("Price"));
                v.updateTime = c.getLong(c.getColumnIndex("UpdateTime"));
                v.wordsCount = c.getInt(c.getColumnIndex("WordsCount"));
                v.volumeCode = c.getString(c.getColumnIndex("VolumeCode"));
                v.unitId = c.getLong(c.getColumnIndex("UnitId"));
                v.expiredTime = c.getLong(c.getColumnIndex("ExpiredTime"));
                v.praiseCount = c.getInt(c.getColumnIndex("PraiseCount"));
                chapters.put(v.chapterId, v);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return chapters;
    }

    /**
     * The order text also carries "limit 1", so at most one row, the newest UpdateTime, comes
     * back. The result is 0 for an empty table.
     */
    public final long getLastUpdateTime() {
        long updateTime = 0;
        Cursor c = null;
        try {
            c = store.query("chapter", null, null, "UpdateTime DESC limit 1");

            do {
                if (!c.moveToNext())
                    break;
                updateTime = c.getLong(c.getColumnIndex("UpdateTime"));
                break;
            } while (true);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return updateTime;
    }

    /**
     * Returns the Content of the last matching chaptercontent row, or null when the chapter has no
     * stored text.
     */
    public final String getChapterContent(int chapterId) {
        String content = null;
        Cursor c = null;
        try {
            c = store.query("chaptercontent", new String[]{"Content"}, "ChapterId=" + chapterId, null);

            do {
                if (!c.moveToNext())
                    break;
                content = c.getString(c.getColumnIndex("Content"));
            } while (true);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return content;
    }

    /**
     * Reads the ExpiredTime column of vipchaptercontent as raw bytes and leaves decoding to the
     * caller; null when no row matches.
     */
    public final byte[] getVipChapterExpiredTime(int chapterId) {
        byte content[] = null;
        Cursor c = null;
        try {
            c = store.query("vipchaptercontent", new String[]{"ExpiredTime"}, "ChapterId=" + chapterId, null);

            do {
                if (!c.moveToNext())
                    break;
                content = c.getBlob(c.getColumnIndex("ExpiredTime"));
            } while (true);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return content;
    }

    /**
     * Raw Content bytes of a VIP chapter from vipchaptercontent, or null when absent or on
     * failure.
     */
    public final byte[] getVipChapterContent(int chapterId) {
        byte content[] = null;
        Cursor c = null;
        try {
            c = store.query("vipchaptercontent", new String[]{"Content"}, "ChapterId=" + chapterId, null);

            do {
                if (!c.moveToNext())
                    break;
                content = c.getBlob(c.getColumnIndex("Content"));
            } while (true);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return content;
    }

    /**
     * Tries an update by MarkID first, then an update by position and type, and inserts only if
     * neither matched. The result is true only for a new insert, so both update paths return
     * false. ID is removed before the insert so the database assigns it.
     */
    public final boolean saveBookmark(BookMark mark) {
        boolean save = false;
        try {
            if (updateBookmarkById(mark))
                return false;
            else if (updateBookmarkByPosition(mark))
                return false;
            else {
                ContentValues cv = mark.toContentValues();
                cv.remove("ID");
                store.insert("bookmark", cv);
                save = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return save;
    }

    /**
     * Skips the lookup when markId is -1. Otherwise it updates the oldest matching row, by
     * CreateTime, through its local ID. State is removed from the values, so that row keeps the
     * sync state it already had.
     */
    private boolean updateBookmarkById(BookMark mark) {
        Cursor c = null;
        if (mark.markId != -1) {
            try {

                c = store.query("bookmark", null, "MarkID=" + mark.markId, "CreateTime");
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    BookMark oldMark = new BookMark(c);
                    ContentValues cv = mark.toContentValues();
                    cv.remove("ID");
                    cv.remove("State");
                    store.update("bookmark", cv, "ID=" + oldMark.id);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return false;
    }

    /**
     * Matches on Position, Position2 and Type and updates the oldest match. Unlike the MarkID
     * path, State is written from the given mark.
     */
    private boolean updateBookmarkByPosition(BookMark mark) {
        Cursor c = null;
        try {
            c = store.query(
                    "bookmark",
                    null,
                    "Position=" + mark.position + " and Position2=" + mark.position2 + " and Type=" + mark.type,
                    "CreateTime"
                    );
            if (c.getCount() > 0) {
                c.moveToFirst();
                BookMark oldMark = new BookMark(c);
                ContentValues cv = mark.toContentValues();
                cv.remove("ID");
                store.update("bookmark", cv, "ID=" + oldMark.id);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    /**
     * Same position-and-type match as updateBookmarkByPosition but ignores rows with State 2, so a
     * bookmark marked deleted does not count.
     */
    public final boolean hasBookmark(BookMark mark) {
        Cursor c = null;
        try {
            c = store.query(
                    "bookmark",
                    null,
                    "Position=" + mark.position + " and Position2=" + mark.position2 + " and Type=" + mark.type + "  and State<>2",
                    "CreateTime"
                    );
            if (c.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    /**
     * Loads every bookmark not in State 2, newest first. It picks at most one type-1 bookmark, the
     * newest, placed first in the result, followed by every type-2 bookmark still newest first.
     * Other types are left out. On failure only the message is logged and whatever has been
     * collected so far is returned.
     */
    public final ArrayList getBookmarksToSync() {
        ArrayList arraylist = new ArrayList();
        Cursor c = null;
        boolean readAdd = false;
        try {
            ArrayList list = new ArrayList();
            c = store.query(
                    "bookmark",
                    null,
                    "State <> 2",
                    "CreateTime DESC"
                    );
            while (c.moveToNext()) {
                list.add(new BookMark(c));
            }
            Iterator i = list.iterator();

            //只取最新的一条类型为1的书签
            while (i.hasNext()) {
                BookMark bookmark = (BookMark) i.next();
                if (bookmark.type == 1 && !readAdd) {
                    readAdd = true;
                    arraylist.add(bookmark);
                    break;
                }
            }

            //类型为2的书签全部加入
            Iterator i2 = list.iterator();
            while (i2.hasNext()) {
                BookMark bookmark = (BookMark) i2.next();
                if (bookmark.type == 2) {
                    arraylist.add(bookmark);
                }
            }

        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return arraylist;
    }

    /**
     * Changes the given object's state to 1 before writing, so the caller's BookMark reflects the
     * new state too.
     */
    public final void markBookmarkPending(BookMark mark) {
        mark.state = 1;
        updateBookmark(mark);
    }

    /**
     * Counts all bookmark rows in every state; 0 on failure.
     */
    public final int getBookmarkCount() {
        Cursor c = null;
        int total = 0;
        try {
            c = store.query("bookmark", null, null, "CreateTime DESC");
            total = c.getCount();
            return total;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return 0;
    }

    /**
     * Newest bookmark in State 0, or null when there is none or the query fails.
     */
    public final BookMark getLatestNewBookmark() {
        Cursor c = null;
        try {
            c = store.query("bookmark", null, "State=0", "CreateTime DESC");
            BookMark mark;
            if (c.moveToNext()) {
                mark = new BookMark(c);
            } else {
                return null;
            }
            return mark;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * Writes every field except ID back to the row whose ID is mark.id; it does not check that
     * such a row exists.
     */
    private void updateBookmark(BookMark mark) {

        ContentValues cv = mark.toContentValues();
        cv.remove("ID");
        store.update("bookmark", cv, "ID=" + mark.id);
    }

    /**
     * Sets state 2 on each given object and its row in one transaction. There is no catch, so an
     * exception skips the success mark, still ends the transaction, and then reaches the caller.
     */
    public final void markBookmarksDeleted(ArrayList bookmarks) {
        try {
            store.beginTransaction();
            for (Iterator iterator = bookmarks.iterator(); iterator.hasNext(); ) {
                BookMark mark = (BookMark) iterator.next();
                mark.state = 2;
                updateBookmark(mark);
            }

            store.setTransactionSuccessful();
            return;
        } finally {
            store.endTransaction();
        }
    }

    /**
     * All State 0 bookmarks, newest first; empty on failure.
     */
    public final ArrayList getNewBookmarks() {
        ArrayList bookmarks = new ArrayList();
        Cursor c = null;
        try {
            c = store.query("bookmark", null, "State=0", "CreateTime DESC");
            do {
                if (!c.moveToNext())
                    break;
                bookmarks.add(new BookMark(c));
            } while (true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bookmarks;
    }

    /**
     * Joins the MarkIDs of State 1 rows, newest first, with commas and strips the trailing comma:
     * MarkIDs 9 and 7 give "9,7". Returns "" when there are none.
     */
    public final String getPendingMarkIds() {

        String s = "";
        Cursor c = null;
        try {
            c = store.query("bookmark", null, "State=1", "CreateTime DESC");
            do {
                if (!c.moveToNext())
                    break;
                s = s + c.getInt(c.getColumnIndex("MarkID")) + ",";
            } while (true);
            if (s.endsWith(","))
                s = s.substring(0, s.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return s;

    }


    /**
     * Same joining as getPendingMarkIds, applied to State 2 rows.
     */
    public final String getDeletedMarkIds() {

        String s = "";
        Cursor c = null;
        try {
            c = store.query("bookmark", null, "State=2", "CreateTime DESC");
            do {
                if (!c.moveToNext())
                    break;
                s = s + c.getInt(c.getColumnIndex("MarkID")) + ",";
            } while (true);
            if (s.endsWith(","))
                s = s.substring(0, s.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return s;

    }

    /**
     * Deletes rows by local ID in one transaction. As in markBookmarksDeleted, an exception leaves
     * the batch unmarked and reaches the caller.
     */
    public final void deleteBookmarks(ArrayList bookmarks) {
        try {
            store.beginTransaction();
            for (Iterator iterator = bookmarks.iterator(); iterator.hasNext(); ) {
                BookMark bookmark = (BookMark) iterator.next();
                store.delete("bookmark", "ID=" + bookmark.id);
            }

            store.setTransactionSuccessful();
            return;
        } finally {
            store.endTransaction();
        }
    }

    /**
     * Runs in one transaction: first removes every State 2 row, then inserts each of addMarks
     * without its ID, then deletes the rows whose MarkID is in deleteMarks. deleteMarks must hold
     * Long values, or the cast fails and the batch is not marked successful.
     */
    public final void syncBookmarks(ArrayList addMarks, ArrayList deleteMarks) {
        try {
            store.beginTransaction();
            store.delete("bookmark", "State=2");
            Iterator iterator = addMarks.iterator();
            ContentValues cv;
            // The insert is the for-loop's update step, so it runs after the body has built cv for
            // the current mark.
            for (; iterator.hasNext(); store.insert("bookmark", cv)) {
                BookMark mark = (BookMark) iterator.next();
                cv = mark.toContentValues();
                cv.remove("ID");
            }

            // The loop body is empty; each delete by MarkID happens in the update step as the next
            // id is taken.
            for (Iterator iterator1 = deleteMarks.iterator(); iterator1.hasNext(); store.delete("bookmark", "MarkID=" + (Long) iterator1.next())) ;
            store.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                store.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


}
