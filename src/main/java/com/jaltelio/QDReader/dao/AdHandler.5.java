package com.jaltelio.QDReader.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltelio.QDReader.dao.database.DatabaseManager;
import com.jaltelio.QDReader.dao.database.DbChangeLog;
import com.jaltelio.QDReader.dao.database.DbChangeType;
import com.jaltelio.QDReader.model.ReadProgress;
import com.jaltelio.QDReader.util.LoginRecord;

import java.util.ArrayList;
import java.util.Iterator;

// Database access for settings reset, chapter caching, search keywords and auto-buy state.
public final class AdHandler 
{

	public static void clearSettings()
	{
		ArrayList localArrayList = new ArrayList();
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingAutoDownloadNextChapter'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingAutoScroll'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingBackColor'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingBackImage'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingBackImagePath'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingBig5'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingBookStoreNoImage'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingBrightness'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingDownloadVibrate'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingDownloadVipContentMutil'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingFont'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingFontColor'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingFontSize'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingFullScreen'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingHD'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'IsDirectoryDesc'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingIsNight'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingLineHeight'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingListType'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingPageSwitch'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingScreenOrientation'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingShowLoginTip'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingSortField'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingSystemBrightness'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingVolumeKeyPage'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingWakeLock'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingIsPraise'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingNewShelf'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingSinaShare'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingTencentShare'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingGZip'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingAutoDownloadBookMark'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingReadPadding'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingPopMenu'"));
		// All listed keys are deleted in one applyChangeLogs call before
		// PullToRefreshListener.reset(), so the reset runs after the rows are gone. Setting keys
		// not listed here are kept.
		applyChangeLogs(localArrayList);
		PullToRefreshListener.reset();
	}
	
	
	/**
	 * Loads the cached chapter list for one book as ReadProgress objects.
	 */
	public static ArrayList getChapters(int paramInt)
	{
		ArrayList localArrayList = new ArrayList();
		Cursor localCursor = null;
		try
		{
			// Rows come back ordered by ChapterId. A query failure yields an empty list, or a
			// partial one if reading stops midway, never null.
			localCursor = DatabaseManager.getDatabase().query("txtchapter", null, "BookId=" + paramInt, "ChapterId");
			while (localCursor.moveToNext())
			{
				ReadProgress localReadProgress = new ReadProgress();
				// Fields are reused: offset holds ChapterId, length holds BookId and chapterIndex
				// holds Position. saveChapters writes them back with the same mapping.
				localReadProgress.offset = localCursor.getInt(localCursor.getColumnIndex("ChapterId"));
				localReadProgress.chapterName = localCursor.getString(localCursor.getColumnIndex("ChapterName"));
				localReadProgress.length = localCursor.getInt(localCursor.getColumnIndex("BookId"));
				localReadProgress.chapterIndex = localCursor.getInt(localCursor.getColumnIndex("Position"));
				localArrayList.add(localReadProgress);
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		finally
		{
			if (localCursor != null)
				localCursor.close();
		}
		return localArrayList;
	}

	/**
	 * Replaces every stored chapter of the book in one transaction. If any insert throws,
	 * setTransactionSuccessful is skipped and endTransaction rolls back the delete as well, so the
	 * old chapter list survives and false is returned.
	 */
	public static boolean saveChapters(ArrayList paramArrayList, int paramInt)
	{
		boolean bool = false;
		try
		{
			DatabaseManager.getDatabase().beginTransaction();
			DatabaseManager.getDatabase().delete("txtchapter", "BookId=" + paramInt);
			Iterator localIterator = paramArrayList.iterator();
			while (localIterator.hasNext())
			{
				ReadProgress localReadProgress = (ReadProgress)localIterator.next();
				ContentValues localContentValues = new ContentValues();
				// BookId is taken from each item's length field, not from paramInt. The delete
				// above only clears rows for paramInt, so items must carry the same book id to
				// stay together.
				localContentValues.put("BookId", Integer.valueOf(localReadProgress.length));
				localContentValues.put("ChapterId", Integer.valueOf(localReadProgress.offset));
				localContentValues.put("ChapterName", localReadProgress.chapterName);
				localContentValues.put("Position", Integer.valueOf(localReadProgress.chapterIndex));
				// ChapterId is removed again before the insert, so the offset values are never
				// written to the table.
				localContentValues.remove("ChapterId");
				DatabaseManager.getDatabase().insert("txtchapter", localContentValues);
			}
			DatabaseManager.getDatabase().setTransactionSuccessful();
			bool = true;
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		finally
		{
			DatabaseManager.getDatabase().endTransaction();
		}
		return bool;
	}

	/**
	 * Reads every stored search keyword. There is no filter or limit.
	 */
	public static String[] getSearchKeywords()
	{
		ArrayList localArrayList = new ArrayList();
		Cursor localCursor = null;
		try
		{
			localCursor = DatabaseManager.getDatabase().query("searchkey", null, null, null);
			while (localCursor.moveToNext())
				localArrayList.add(localCursor.getString(localCursor.getColumnIndex("keyword")));
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		finally
		{
			if (localCursor != null)
				localCursor.close();
		}
		// Keywords keep the table's natural row order. On error the array holds whatever was read
		// before the failure, possibly none.
		String[] arrayOfString = (String[])localArrayList.toArray(new String[localArrayList.size()]);
		return arrayOfString;
	}

	public static int getAutoBuy(int paramInt)
	{
		// The default of 1 is returned when the book has no row or the query fails. If several
		// rows match, the last one read wins.
		int i = 1;
		Cursor localCursor = null;
		try
		{
			localCursor = DatabaseManager.getDatabase().query("autobuy", null, "qdbookid=" + paramInt, null);
			while (localCursor.moveToNext())
				i = localCursor.getInt(localCursor.getColumnIndex("isautobuy"));
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		finally 
		{
			if (localCursor != null)
				localCursor.close();
		}
		return i;
	}
	
	
	public static boolean setAutoBuy(int paramInt1, int paramInt2)
	{
		boolean bool = false;
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("qdbookid", Integer.valueOf(paramInt1));
		localContentValues.put("isautobuy", Integer.valueOf(paramInt2));
		// replace returns the new row id, or -1 on failure, so only a positive id counts as saved.
		if (DatabaseManager.getDatabase().replace("autobuy", localContentValues) > 0L)
		bool = true;
		return bool;
	}
	
	
	/**
	 * Returns the first matching row only. It returns null when nothing matches or on any
	 * exception. The finally block still closes the cursor after the early return inside the loop.
	 */
	public static LoginRecord getBuyedChapter(int paramInt, long paramLong)
	{

		Cursor localCursor = null;
		try
		{
			// The filter matches both the book id and the user id, so each user's purchase record
			// is stored separately.
			localCursor = DatabaseManager.getDatabase().query("buyedchapterlist", null, "qdbookid=" + paramInt + " and qduserId=" + paramLong, null);
			while (localCursor.moveToNext())
			{
				String str = localCursor.getString(localCursor.getColumnIndex("content"));
				Long localLong = Long.valueOf(localCursor.getLong(localCursor.getColumnIndex("time")));
				LoginRecord localLoginRecord = new LoginRecord(str, localLong.longValue());
				return localLoginRecord;
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
			return null;
		}
		finally
		{
			if (localCursor != null)
				localCursor.close();
		}
		return null;
	}
}
