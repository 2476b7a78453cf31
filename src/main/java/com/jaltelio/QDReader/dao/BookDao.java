/*
 * Static helpers that read and write the app's SQLite tables through AppDataCenter.getDb(): book
 * and history_book rows map to BookEntity, bookmark rows to ReaderSettings and category rows to
 * VolumeRecord. Each query opens a cursor, copies columns into the model by name, and closes the
 * cursor in finally. Any exception is printed and swallowed, so callers see false, 0, null or the
 * list built so far instead of an error. Inserts drop the id column from the values. Adding a book
 * to category -100 also sets the SettingShowTryReadNotice flag in SettingsStore.
 */
package com.jaltelio.QDReader.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import com.jaltelio.QDReader.AppDataCenter;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.ReaderSettings;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.util.ArrayList;

// Database access for books, history books, bookmarks and categories; the other tables' queries
// come from AppDao.
public final class BookDao extends AppDao {

	public static boolean hasBookWithFilePath(String filePath) {
		Cursor cursor = null;
		try {
			// sqlEscapeString wraps the path in single quotes and doubles any quote inside it, so
			// a path like a'b becomes 'a''b' and cannot end the literal early.
			String sql = "FilePath=" + DatabaseUtils.sqlEscapeString(filePath);
			cursor = AppDataCenter.getDb().query("book", null, sql, null);
			// One matching row is enough, and the cursor is still closed by the finally block
			// after this return.
			if (cursor.moveToNext()) return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * Only the first matching row is mapped and returned. The result is null when no row matches
	 * or when any read throws, for example when a column is absent, getColumnIndex gives -1 and
	 * the getter throws.
	 */
	public static BookEntity findBookByFilePath(String filePath) {
		Cursor cursor = null;
		try {
			String sql = "FilePath=" + DatabaseUtils.sqlEscapeString(filePath);
			cursor = AppDataCenter.getDb().query("book", null, sql, null);
			while (cursor.moveToNext()) {
				BookEntity b = new BookEntity();
				b.bookId = cursor.getInt(cursor.getColumnIndex("BookId"));
				// Column-to-field pairing is not by name here: QDBookId feeds positionThree,
				// BookName feeds bookName, Type feeds type. Any
				// mapping that writes these columns must pair them the same way.
				b.positionThree = cursor.getInt(cursor.getColumnIndex("QDBookId"));
				b.bookName = cursor.getString(cursor.getColumnIndex("BookName"));
				b.cover = cursor.getString(cursor.getColumnIndex("Cover"));
				b.filePath = cursor.getString(cursor.getColumnIndex("FilePath"));
				b.position = cursor.getInt(cursor.getColumnIndex("Position"));
				b.positionTwo = cursor.getInt(cursor.getColumnIndex("Position2"));
				b.position3 = cursor.getInt(cursor.getColumnIndex("Position3"));
				b.type = cursor.getString(cursor.getColumnIndex("Type"));
				b.fileSize = cursor.getLong(cursor.getColumnIndex("FileSize"));
				b.categoryId = cursor.getInt(cursor.getColumnIndex("CategoryId"));
				b.readPercent = cursor.getFloat(cursor.getColumnIndex("ReadPercent"));
				b.lastReadTime = cursor.getLong(cursor.getColumnIndex("LastReadTime"));
				b.author = cursor.getString(cursor.getColumnIndex("Author"));
				b.qdUserId = cursor.getLong(cursor.getColumnIndex("QDUserId"));
				b.isGeneratedChapter = cursor.getInt(cursor.getColumnIndex("IsGeneratedChapter"));
				b.lastChapterId = cursor.getInt(cursor.getColumnIndex("LastChapterId"));
				b.localLastChapterId = cursor.getInt(cursor.getColumnIndex("LocalLastChapterId"));
				b.localLastChapterName = cursor.getString(cursor.getColumnIndex("LocalLastChapterName"));
				b.localLastChapterTime = cursor.getLong(cursor.getColumnIndex("LocalLastChapterTime"));
				b.localLastVipChapterId = cursor.getInt(cursor.getColumnIndex("LocalLastVipChapterId"));
				b.localLastVipChapterName = cursor.getString(cursor.getColumnIndex("LocalLastVipChapterName"));
				b.localLastVipChapterTime = cursor.getLong(cursor.getColumnIndex("LocalLastVipChapterTime"));
				b.updateNotify = cursor.getInt(cursor.getColumnIndex("UpdateNotify"));
				b.unReadChapter = cursor.getInt(cursor.getColumnIndex("UnReadChapter"));
				b.bookStatus = cursor.getString(cursor.getColumnIndex("BookStatus"));
				b.signStatusText = cursor.getString(cursor.getColumnIndex("SignStatus"));
				b.iscanPraise = cursor.getInt(cursor.getColumnIndex("IscanPraise"));
				b.enableBookUnitLease = cursor.getInt(cursor.getColumnIndex("EnableBookUnitLease"));
				b.enableBookUnitBuy = cursor.getInt(cursor.getColumnIndex("EnableBookUnitBuy"));
				b.lastRentExpiredTime = cursor.getLong(cursor.getColumnIndex("LastRentExpiredTime"));
				b.unBuyUnit = cursor.getInt(cursor.getColumnIndex("UnBuyUnit"));
				b.rpId = cursor.getInt(cursor.getColumnIndex("RpId"));
				b.fromSource = cursor.getString(cursor.getColumnIndex("FromSource"));
				b.lastChapterTime = cursor.getLong(cursor.getColumnIndex("LastChapterTime"));
				b.hasNew = cursor.getInt(cursor.getColumnIndex("HasNew"));
				b.categoryType = cursor.getInt(cursor.getColumnIndex("CategoryType"));
				return b;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public static boolean insertBook(BookEntity b) {
		// A positive positionThree is checked against existing rows for the same user, and a
		// duplicate makes the method return false without writing. A value of 0 or less skips this
		// check, so such books can be inserted repeatedly.
		if (b.positionThree > 0) {
			BookEntity book = getBook(b.positionThree, b.qdUserId);
			if (book != null) {
				return false;
			}
		}
		if (b.categoryId == -100) {
			SettingsStore.putString("SettingShowTryReadNotice", "1");
		}
		ContentValues values = b.toContentValues();
		// BookId is dropped so the row is written without the entity's id.
		values.remove("BookId");
		// insert reports the new row id, so anything above 0 counts as success.
		if (AppDataCenter.getDb().insert("book", values) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Makes sure the book table holds a row for this book and user: a bare qd book, at its .qd
	 * path as the reader opens it, is added when there is none (insertBook skips an existing one).
	 */
	public static boolean ensureBook(int qdBookId, long userId) {
		BookEntity b = new BookEntity();
		b.positionThree = qdBookId;
		b.qdUserId = userId;
		b.type = "qd";
		// The path is directory plus id plus ".qd", joined with no separator added here; id 123
		// gives bookDir followed by "123.qd".
		b.filePath = BaseApplication.getInstance().getDataHelper().getBookDir() + qdBookId + ".qd";
		return insertBook(b);
	}

	public static boolean deleteHistoryBook(int id) {
		int count = AppDataCenter.getDb().delete("history_book", "QDBookId=" + id);
		// The result counts rows removed, so a delete that matches no rows still returns true.
		if (count >= 0) {
			return true;
		}
		return false;
	}

	public static boolean insertHistoryBook(BookEntity b) {
		// A history row is written only when the book is not on the current user's shelf, and it
		// is not already in history. A positionThree of 0 or less passes the history test without
		// a lookup, so those rows are not deduplicated.
		if (getBook(b.positionThree, BaseApplication.getInstance().getQdUserId()) == null && (b.positionThree <= 0 || getHistoryBook(b.positionThree) == null)) {
			if (b.categoryId == -100) {
				SettingsStore.putString("SettingShowTryReadNotice", "1");
			}
			ContentValues values = b.toContentValues();
			values.remove("BookId");
			if (AppDataCenter.getDb().insert("history_book", values) > 0) {
				return true;
			}
		}
		return false;
	}

	public static boolean insertBookmark(ReaderSettings bm) {
		ContentValues values = new ContentValues();
		// Fields go to columns by this fixed pairing (textColor to BookId, fontName to
		// Description, fontSize to Position, backgroundColor to Position2, updateTime to
		// CreateTime, lineSpacing to ReadPercent). getBookmarks reads them back with the same
		// pairing, so both must change together.
		values.put("Id", Integer.valueOf(bm.id));
		values.put("BookId", Integer.valueOf(bm.textColor));
		values.put("Description", bm.fontName);
		values.put("Position", Integer.valueOf(bm.fontSize));
		values.put("Position2", Integer.valueOf(bm.backgroundColor));
		values.put("CreateTime", Long.valueOf(bm.updateTime));
		values.put("ReadPercent", Float.valueOf(bm.lineSpacing));
		// Id is put and then removed, so the row is inserted without an Id value.
		values.remove("Id");
		if (AppDataCenter.getDb().insert("bookmark", values) > 0) {
			return true;
		}
		return false;
	}

	public static int countBookmarks(long bookId) {
		Cursor cursor = null;
		try {
			String sql = "BookId = " + bookId;
			cursor = AppDataCenter.getDb().query("bookmark", null, sql, null);
			// The cursor's row count is the number of bookmarks for the id. Failures give 0, which
			// cannot be told apart from a book with no bookmarks.
			return cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	public static ArrayList getBookmarks(int bookId) {
		ArrayList bookmarks = new ArrayList();
		Cursor cursor = null;
		try {
			// Bookmarks come back newest first, ordered by CreateTime descending. If a read fails
			// partway, the list holds the rows mapped before the failure.
			cursor = AppDataCenter.getDb().query("bookmark", null, "BookId = " + bookId, "CreateTime desc");
			while (cursor.moveToNext()) {
				ReaderSettings bm = new ReaderSettings();
				bm.id = cursor.getInt(cursor.getColumnIndex("Id"));
				bm.textColor = cursor.getInt(cursor.getColumnIndex("BookId"));
				bm.updateTime = cursor.getLong(cursor.getColumnIndex("CreateTime"));
				bm.fontName = cursor.getString(cursor.getColumnIndex("Description"));
				bm.fontSize = cursor.getInt(cursor.getColumnIndex("Position"));
				bm.backgroundColor = cursor.getInt(cursor.getColumnIndex("Position2"));
				bm.lineSpacing = cursor.getFloat(cursor.getColumnIndex("ReadPercent"));
				bookmarks.add(bm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return bookmarks;
	}

	public static ArrayList getCategories() {
		ArrayList categories = new ArrayList();
		Cursor cursor = null;
		try {
			// Categories are ordered by ShowOrder, then by CreateTime for equal ShowOrder values.
			cursor = AppDataCenter.getDb().query("category", null, null, "ShowOrder,CreateTime");
			while (true) {
				if (!cursor.moveToNext()) {
					break;
				}
				VolumeRecord v = new VolumeRecord();
				v.id = cursor.getInt(cursor.getColumnIndex("Id"));
				v.name = cursor.getString(cursor.getColumnIndex("Name"));
				// A null or empty name gets a placeholder label so the list never shows a blank
				// entry.
				if (v.name == null || v.name.length() == 0) {
					v.name = "未命名";
				}
				// Names longer than ten characters keep their first ten plus "..."; a 12-character
				// name becomes 13 characters.
				if (v.name != null && v.name.length() > 10) {
					v.name = String.valueOf(v.name.substring(0, 10)) + "...";
				}
				v.createTime = cursor.getLong(cursor.getColumnIndex("CreateTime"));
				v.expand = cursor.getInt(cursor.getColumnIndex("Expand"));
				v.showOrder = cursor.getInt(cursor.getColumnIndex("ShowOrder"));
				categories.add(v);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return categories;
	}

	public static ArrayList getCategoryList() {
		ArrayList categories = new ArrayList();
		Cursor cursor = null;
		try {
			// Same query, ordering and name rules as getCategories, so the two lists come out
			// identical.
			cursor = AppDataCenter.getDb().query("category", null, null, "ShowOrder,CreateTime");
			while (true) {
				if (!cursor.moveToNext()) {
					break;
				}
				VolumeRecord v = new VolumeRecord();
				v.id = cursor.getInt(cursor.getColumnIndex("Id"));
				v.name = cursor.getString(cursor.getColumnIndex("Name"));
				if (v.name == null || v.name.length() == 0) {
					v.name = "未命名";
				}
				if (v.name != null && v.name.length() > 10) {
					v.name = String.valueOf(v.name.substring(0, 10)) + "...";
				}
				v.createTime = cursor.getLong(cursor.getColumnIndex("CreateTime"));
				v.expand = cursor.getInt(cursor.getColumnIndex("Expand"));
				v.showOrder = cursor.getInt(cursor.getColumnIndex("ShowOrder"));
				categories.add(v);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return categories;
	}

	public static int countBooksInCategory(VolumeRecord category, int categoryType) {
		Cursor cursor = null;
		try {
			String tableName = "book";
			String where = "";
			// Category -100 lists the history books
			if (category.id == -100) {
				// With this table the where clause stays empty, so every history_book row is
				// counted and categoryType is not used.
				tableName = "history_book";
			} else {
				where = BookManager.buildBookQuery(BaseApplication.getInstance(), category.id, categoryType, null, 0).toString();
			}
			cursor = AppDataCenter.getDb().query(tableName, null, where, null);
			return cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * Keeps who signed in: the user's id, the user-info line the server sent and its cmfuToken,
	 * in the settings table that BaseApplication.loadUserInfo and CookieHelper read.
	 */
	public static void saveLoginInfo(long userId, String userInfo, String cmfuToken) {
		// The numeric id is stored as its decimal string. The three settings are written by
		// separate calls, one after another.
		SettingsStore.putString("SettingUserId", String.valueOf(userId));
		SettingsStore.putString("SettingUserToken", userInfo);
		SettingsStore.putString("SettingCmfuToken", cmfuToken);
	}
}
