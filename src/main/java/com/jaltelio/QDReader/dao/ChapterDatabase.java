/*
 * Stores and reads one book's catalogue of volumes, units and comic chapters in a per-user SQLite
 * file, reached through a SqliteStore handle. Callers get an instance from getInstance, which
 * opens the file once per book and user pair and reuses it until closeAll closes every handle and
 * empties the cache. Bulk inserts run inside a transaction. Chapter rows go through insertRow, so
 * a conflicting row is skipped instead of failing the batch. The mark and update methods change
 * download, expiry and purchase flags on existing chapter rows, and the readers turn the chapter
 * table into a ComicChapter list, a ChapterItem map or a single chapter.
 */
package com.jaltelio.QDReader.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.dao.database.SqliteStore;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.ChapterUnit;
import com.jaltelio.QDReader.model.VolumeInfo;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 保存章节目录的数据库
 *
 */
public final class ChapterDatabase
{
    // 语句的各个子句
    private static final String[] conflictClauses = { "", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE " };
    
    /**
     * Per-process cache of open databases, keyed "bookId_userId", so each book and user pair
     * shares one SqliteStore handle until closeAll() runs. The map is not synchronized.
     */
    private static HashMap cache = new HashMap();
    
    /**
     * Every method here works through this handle, and closeAll closes it through this field. An
     * instance a caller still holds after closeAll keeps pointing at the closed handle.
     */
    SqliteStore db;
    private ChapterDatabase(int bookId)
    {
        BaseApplication app = BaseApplication.getInstance();
        // The per-user directory is created first so that the moved file and the store's file have
        // a parent directory. Example: for user 1001 and book 42, the file is the data path
        // followed by 1001/42.qd, and the old location is the data path followed by 42.qd.
        String user = app.getDataHelper().getPath() + app.getQdUserId();
        File file = new File(user);
        if (!file.exists()) file.mkdirs();
        
        String newpath = app.getDataHelper().getPath() + app.getQdUserId() + "/" + bookId + ".qd";
        File newFile = new File(newpath);
        // An existing file at the user path is always used. Only when it is absent is a file at
        // the old shared location moved in, and if that file is missing too, SqliteStore.open
        // receives a path to a file that does not exist yet.
        if (!newFile.exists()) //把旧位置的数据文件移到用户目录下
        {
            file = new File(app.getDataHelper().getPath() + bookId + ".qd");
            if (file.exists()) file.renameTo(newFile);
        }
        
        db = SqliteStore.getInstance(newpath);
        
    }
    
    
    public static ChapterDatabase getInstance(int bookId)
    {
        BaseApplication app = BaseApplication.getInstance();
        // The key mixes the book with the current user id, for example "42_1001", so another user
        // gets a separate instance and file for the same book.
        ChapterDatabase cd = (ChapterDatabase)cache.get(bookId + "_" + app.getQdUserId());
        if (cd == null)
        {
            cd = new ChapterDatabase(bookId);
            cache.put(bookId + "_" + app.getQdUserId(), cd);
        }
        
        return cd;
    }
    public static void closeAll()
    {
        // Each cached handle is closed before the map is cleared, so the next getInstance opens a
        // new store.
        Iterator it = cache.keySet().iterator();
        while (it.hasNext())
        {
            String key = (String)it.next();
            ChapterDatabase cd = (ChapterDatabase)cache.get(key);
            cd.db.close();
        }
        cache.clear();
    }
    
    public final void insertVolumes(ArrayList volumes)
    {
        try
        {
            // setTransactionSuccessful is reached only if every insert returns without throwing.
            // An exception skips it and is printed and swallowed, and endTransaction still runs in
            // finally, so the caller never learns of the failure. Volumes go through db.insert
            // directly, not insertRow.
            db.beginTransaction();
            for (int i = 0; i < volumes.size(); i++)
            {
                VolumeInfo vi = (VolumeInfo)volumes.get(i);
                ContentValues insertValues = vi.toContentValues();
                db.insert("volume", insertValues);
            }
            
            db.setTransactionSuccessful();
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                db.endTransaction();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    public final void insertUnits(ArrayList units)
    {
        try
        {
            // Same transaction and error handling as insertVolumes, applied to the unit table.
            db.beginTransaction();
            for (int i = 0; i < units.size(); i++)
            {
                ChapterUnit uu = (ChapterUnit)units.get(i);
                ContentValues insertValues = uu.toContentValues();
                db.insert("unit", insertValues);
            }
            
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                db.endTransaction();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    public final void insertChapter(ComicChapter chapter)
    {
        try
        {
            db.beginTransaction();
            
            ContentValues insertValues = chapter.toContentValues();
            // Goes through insertRow, so a row that breaks a uniqueness constraint is dropped
            // without an error instead of aborting the transaction.
            insertRow("chapter", insertValues);
            
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                db.endTransaction();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    public final void insertChapters(ArrayList chapters)
    {
        try
        {
        	db.beginTransaction();
        	// One transaction covers the whole list. Because insertRow ignores conflicting rows,
        	// chapters that are already stored stay unchanged and the rest of the batch still
        	// commits.
        	for (int i=0;i<chapters.size();i++)
        	{
        		ComicChapter chapter = (ComicChapter)chapters.get(i);
        		ContentValues insertValues = chapter.toContentValues();
        		insertRow("chapter", insertValues);
        	}
        
        	db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                db.endTransaction();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    private void insertRow(String table, ContentValues values)
    {
        // bindings stays null when values is null or empty, and execSql then receives no
        // arguments.
        Object[] bindings = null;
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT");
        sql.append(conflictClauses[4]);
        sql.append(" INTO ");
        sql.append(table);
        sql.append('(');
        // Column names and bindings come from the same loop, so each ? lines up with its value
        // whatever order ContentValues iterates in. Example: {ChapterId=7, ChapterName="A"} yields
        // "INSERT OR IGNORE  INTO chapter(ChapterId,ChapterName) VALUES (?,?)" with bindings [7,
        // "A"].
        int size = (values != null && values.size() > 0)
            ? values.size() : 0;
        if (size > 0) 
        {
            bindings = new Object[size];
            int i = 0;
            for (Map.Entry<String, Object> entry : values.valueSet())
            {
                sql.append((i > 0) ? "," : "");
                String colname = entry.getKey();
                sql.append(colname);
                bindings[i++] = values.get(colname);
            }
            sql.append(')');
            sql.append(" VALUES (");
            for (i = 0; i < size; i++)
            {
                sql.append((i > 0) ? ",?" : "?");
            }
        }
        else
        {
            sql.append(null + ") VALUES (NULL");
        }
        
        sql.append(')');
        db.execSql(sql.toString(), bindings);
    }
    
    /**
     * Unlike insertChapter, this replaces the chapter's row (a downloaded one keeps its jsonPath), with no transaction.
     */
    public final void saveChapter(ComicChapter chapter)
    {
        ContentValues cv = chapter.toContentValues();
        db.save("chapter", cv);
    }
    
    public final void markNotDownloaded(int chapterId)
    {
        // Clears the flag and the expiry together, so the row reads as not downloaded and not
        // timed. The int id is concatenated into the SQL text.
        db.execSql("Update chapter set IsDownloaded=0,ExpiredTime=0 where ChapterId=" + chapterId);
    }
    
    /**
     * Stores a chapter's download state and expiry, as the download cache reports them.
     */
    public final void updateDownloadState(int chapterId, int isDownloaded, long expiredTime)
    {
        // Values are bound in placeholder order: isDownloaded, then expiredTime, then chapterId
        // for the WHERE clause.
        db.execSql("Update chapter set IsDownloaded=?,ExpiredTime=? where ChapterId=?",
                new Object[] { isDownloaded, expiredTime, chapterId });
    }
    
    public final void markBought(int chapterId)
    {
        // Sets only IsBuy. The download flag and expiry of the row are left as they were.
        db.execSql("Update chapter set IsBuy=1 where ChapterId=" + chapterId);
    }
    
    /**
     * 获得本地章节
     */
    public final ArrayList getComicChapters()
    {
        ArrayList chapters = new ArrayList();
        Cursor cursor = null;
        try
        {
            // Uses the same sort key as getChapterItems. On an exception partway through, the
            // chapters read so far are returned, and the result is never null.
            cursor = db.query("chapter", null, null, "IsVip,VolumeCode,ChapterId");
            while (cursor.moveToNext())
            {
                chapters.add(new ComicChapter(cursor));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null) cursor.close();
        }
        
        return chapters;
    }
    
    
    /**
     * 获得本地章节
     */
    public final HashMap getChapterItems()
    {
        // Keyed by the boxed chapterId, so the query's sort order is lost, and a later row with
        // the same id replaces an earlier one.
        HashMap items = new HashMap();
        Cursor cursor = null;
        try
        {
            cursor = db.query("chapter", null, null, "IsVip,VolumeCode,ChapterId");
            while (cursor.moveToNext())
            {
            	ChapterItem item = new ChapterItem();
                // Each column is looked up by name on every row. Only these eleven fields are
                // filled; other ChapterItem fields keep their defaults.
                item.chapterId = cursor.getInt(cursor.getColumnIndex("ChapterId"));
                item.chapterName = cursor.getString(cursor.getColumnIndex("ChapterName"));
                item.isDownloaded = cursor.getInt(cursor.getColumnIndex("IsDownloaded"));
                item.isVip = cursor.getInt(cursor.getColumnIndex("IsVip"));
                item.price = cursor.getInt(cursor.getColumnIndex("Price"));
                item.updateTime = cursor.getLong(cursor.getColumnIndex("UpdateTime"));
                item.wordsCount = cursor.getInt(cursor.getColumnIndex("WordsCount"));
                item.volumeCode = cursor.getString(cursor.getColumnIndex("VolumeCode"));
                item.unitId = cursor.getLong(cursor.getColumnIndex("UnitId"));
                item.expiredTime = cursor.getLong(cursor.getColumnIndex("ExpiredTime"));
                item.praiseCount = cursor.getInt(cursor.getColumnIndex("PraiseCount"));
                items.put(item.chapterId, item);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null) cursor.close();
        }
        
        return items;
    }
    
    public final ComicChapter getComicChapter(int chapterId)
    {
        Cursor cursor = null;
        try
        {
            // Only the first matching row is used. The return inside try still passes through
            // finally, so the cursor is closed either way. The method returns null when no row
            // matches or an exception occurs.
            cursor = db.query("chapter", null, "ChapterId=" + chapterId, null);
            if (cursor.moveToNext())
            {
                return new ComicChapter(cursor);
            }
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null) cursor.close();
        }
        
        return null;
    }


}
