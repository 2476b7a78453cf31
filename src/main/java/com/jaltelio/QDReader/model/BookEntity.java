/*
 * Book record for the shelf. Its public fields hold a book's identity, file, read position,
 * chapter state and purchase state, and toContentValues turns them into one row keyed by the book
 * table's column names. Five fields are never written to that row: isLocked, draft,
 * signStatusText, note and lastChapterLocalId. The in-memory fields marked below are also left
 * out, so none of these survive a save and reload through the row.
 */
package com.jaltelio.QDReader.model;

import android.content.ContentValues;

import java.io.Serializable;

/**
 * Serializable, so a whole entity can go through Java serialization; no field is transient, so the
 * in-memory fields go along too.
 */
public final class BookEntity implements Serializable {
	public String author;
	public int bookId;
	public String bookStatus;
	public String cover;
	public int enableBookUnitBuy;
	public int enableBookUnitLease;
	public long fileSize;
	public String filePath;
	public boolean isLocked = false;
	public int isGeneratedChapter;
	public int iscanPraise;
	public String draft;
	public int rpId;
	public String signStatusText;
	public String localLastChapterName;
	public int localLastChapterId;
	public String bookName;
	public int position;
	/**
	 * Starts at 1 rather than 0, so a new entity writes Position3 = 1 unless a caller changes it.
	 */
	public int position3 = 1;
	public String note;
	/**
	 * Written under the QDBookId key, not a Position key; bookId goes to BookId on its own.
	 */
	public int positionThree;
	public String fromSource;
	public float readPercent;
	public int positionTwo;
	public int lastChapterId;
	public long lastChapterLocalId;
	public int localLastVipChapterId;
	public String lastReadChapter;
	public String localLastVipChapterName;
	public long localLastVipChapterTime;
	public long qdUserId;
	public String type;
	public int categoryId;
	public long lastRentExpiredTime;
	public int hasNew;
	public long localLastChapterTime;
	public long lastReadTime;
	public int unReadChapter;
	public String signStatus;
	public int status;
	public int unBuyUnit;
	public int updateNotify;
	public long lastChapterTime;
	public int categoryType;
	// Kept in memory only (no column): when the chapter list was last synced, the server's book
	// flag, and the tag a book gets when it is added from a link.
	public long lastSyncTime;
	public int bookFlag;
	public String extraTag;
	// Set on shelf entries that come from the recommendation list, not from the database.
	public boolean isRecommend;
	// Set to 1 when a book is put on the shelf from the store or a link (not saved).
	public int shelfStatus;

	/**
	 * Builds a new ContentValues on each call. Primitives are boxed before put, and a null string
	 * field is stored as a null value rather than skipped.
	 */
	public final ContentValues toContentValues() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("BookId", Integer.valueOf(this.bookId));
		// QDBookId comes from positionThree, while Position2 and Position3 below come from
		// positionTwo and position3; keep these pairings if a field is renamed.
		contentValues.put("QDBookId", Integer.valueOf(this.positionThree));
		contentValues.put("BookName", this.bookName);
		contentValues.put("FilePath", this.filePath);
		contentValues.put("Cover", this.cover);
		contentValues.put("Type", this.type);
		contentValues.put("Position", Integer.valueOf(this.position));
		contentValues.put("Position2", Integer.valueOf(this.positionTwo));
		contentValues.put("Position3", Integer.valueOf(this.position3));
		contentValues.put("LastReadTime", Long.valueOf(this.lastReadTime));
		contentValues.put("LastReadChapter", this.lastReadChapter);
		// Stored as the float it holds, with no rounding or range check.
		contentValues.put("ReadPercent", Float.valueOf(this.readPercent));
		contentValues.put("FileSize", Long.valueOf(this.fileSize));
		contentValues.put("CategoryId", Integer.valueOf(this.categoryId));
		contentValues.put("Author", this.author);
		contentValues.put("QDUserId", Long.valueOf(this.qdUserId));
		contentValues.put("Status", Integer.valueOf(this.status));
		contentValues.put("BookStatus", this.bookStatus);
		contentValues.put("IsGeneratedChapter", Integer.valueOf(this.isGeneratedChapter));
		contentValues.put("LastChapterId", Integer.valueOf(this.lastChapterId));
		contentValues.put("LocalLastChapterId", Integer.valueOf(this.localLastChapterId));
		contentValues.put("LocalLastChapterName", this.localLastChapterName);
		contentValues.put("LocalLastChapterTime", Long.valueOf(this.localLastChapterTime));
		contentValues.put("LocalLastVipChapterId", Integer.valueOf(this.localLastVipChapterId));
		contentValues.put("LocalLastVipChapterName", this.localLastVipChapterName);
		contentValues.put("LocalLastVipChapterTime", Long.valueOf(this.localLastVipChapterTime));
		contentValues.put("UpdateNotify", Integer.valueOf(this.updateNotify));
		contentValues.put("UnReadChapter", Integer.valueOf(this.unReadChapter));
		contentValues.put("SignStatus", this.signStatus);
		contentValues.put("IscanPraise", Integer.valueOf(this.iscanPraise));
		contentValues.put("EnableBookUnitLease", Integer.valueOf(this.enableBookUnitLease));
		contentValues.put("EnableBookUnitBuy", Integer.valueOf(this.enableBookUnitBuy));
		contentValues.put("LastRentExpiredTime", Long.valueOf(this.lastRentExpiredTime));
		contentValues.put("UnBuyUnit", Integer.valueOf(this.unBuyUnit));
		contentValues.put("RpId", Integer.valueOf(this.rpId));
		contentValues.put("FromSource", this.fromSource);
		contentValues.put("LastChapterTime", Long.valueOf(this.lastChapterTime));
		contentValues.put("HasNew", Integer.valueOf(this.hasNew));
		contentValues.put("CategoryType", Integer.valueOf(this.categoryType));
		return contentValues;
	}
}
