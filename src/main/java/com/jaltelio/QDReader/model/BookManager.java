/*
 * Static helpers over the shared shelf database, reached through BookDao, AppDao and
 * AppDataCenter, and over each server book's chapter store from BookDatabase. Local files become
 * shelf rows through buildLocalBook, which importBook and importAssetBooks call. Server books are
 * refreshed by loadChapterList, on which fetchChapterList, syncBookshelf and syncBookData build. A
 * server book is matched by its server id in positionThree plus the user id, and a shelf row by
 * bookId. chapterIdCache is the only state held here.
 */
package com.jaltelio.QDReader.model;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.jaltelio.QDReader.AppDataCenter;
import com.jaltelio.QDReader.analytics.BookApi;
import com.jaltelio.QDReader.dao.AppDao;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.BookDatabase;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.AssetReader;
import com.jaltelio.QDReader.util.Logger;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The book shelf's jobs over the database: adding local files, removing books, opening a book in
 * its reader, and bringing a server book's chapter list and details into the local store.
 */
public final class BookManager {

	// The screens a book opens in.
	static final String TEXT_READER = "com.jaltelio.QDReader.ui.v3.TextReadActivity";
	/**
	 * Chosen only for books of type "chm"; every other type, and every shortcut, opens
	 * TEXT_READER.
	 */
	static final String HTML_READER = "com.jaltelio.QDReader.ui.HtmlReadActivity";

	/** Chapter ids of the books whose chapter lists were read, by book id. */
	static final HashMap<Integer, int[]> chapterIdCache = new HashMap<Integer, int[]>();

	/** The shelf row of a local txt or epub file, stored in the category given under both fields, as a move stores it. */
	public static BookEntity buildLocalBook(String path, int categoryId) {
		File file = new File(path);
		String name = file.getName();
		// Example: "Novel.TXT" gives name "Novel" and type "txt". "notes" and ".hidden" have no
		// usable dot, so they keep the whole name and get type "txt".
		int dot = name.lastIndexOf('.');
		BookEntity book = new BookEntity();
		book.bookName = dot > 0 ? name.substring(0, dot) : name;
		book.type = dot > 0 ? name.substring(dot + 1).toLowerCase() : "txt";
		book.filePath = path;
		book.cover = "";
		// File.length is 0 for a file that does not exist, so the row is still built.
		book.fileSize = file.length();
		book.categoryId = categoryId;
		book.categoryType = categoryId;
		book.lastReadTime = System.currentTimeMillis();
		// After the insert the row is read back by its path; null is returned when the insert
		// fails.
		if (!BookDao.insertBook(book)) {
			return null;
		}
		return BookDao.findBookByFilePath(path);
	}

	/** The shelf row of the file, added first when the shelf doesn't have it yet. */
	public static BookEntity importBook(String path, int categoryId) {
		// Looking up the path first keeps a second import of the same file from adding a second
		// row.
		BookEntity book = BookDao.findBookByFilePath(path);
		if (book != null) {
			return book;
		}
		return buildLocalBook(path, categoryId);
	}

	/**
	 * Adds the txt and epub files of the assets' books/ folder to the shelf, copied to the book
	 * folder; files already on the shelf are skipped.
	 */
	public static void importAssetBooks(Context context) {
		try {
			String[] names = context.getAssets().list("books");
			if (names == null) return;
			String dir = BaseApplication.getInstance().getDataHelper().getBookDir();
			for (String name : names) {
				String lower = name.toLowerCase();
				if (!lower.endsWith(".txt") && !lower.endsWith(".epub")) continue;
				File dest = new File(dir, name);
				// Checked by destination path before the asset is read, so a file already copied
				// and shelved is skipped without reading it.
				if (BookDao.hasBookWithFilePath(dest.getPath())) continue;
				byte[] bytes = AssetReader.readAsset(context, "books/" + name);
				// Only a copy whose write reports success is shelved, in category 0.
				if (bytes != null && AssetReader.writeBytes(dest, bytes)) {
					buildLocalBook(dest.getPath(), 0);
				}
			}
		} catch (Exception e) {
			// One catch covers the whole loop, so an exception on any file ends the import for the
			// files after it.
			Logger.error(e.getMessage());
		}
	}

	/**
	 * Removes the books from the shelf with their bookmarks. Local files stay where they are; a
	 * server book's chapter store is closed.
	 */
	public static void deleteBooks(ArrayList books) {
		if (books == null) return;
		SQLiteDatabase db = AppDataCenter.getDb().getSQLiteDatabase();
		for (Object o : books) {
			BookEntity book = (BookEntity) o;
			// The shelf id is bound as an argument and also keys the book's bookmarks.
			String[] id = new String[] { String.valueOf(book.bookId) };
			db.delete("book", "BookId=?", id);
			db.delete("bookmark", "BookId=?", id);
			// Only "qd" books have a chapter store, found by server id and user id.
			if ("qd".equalsIgnoreCase(book.type)) {
				BookDatabase.removeInstance(book.positionThree, book.qdUserId);
			}
		}
	}

	/** Deletes the downloaded file of a server book (the shelf row stays). */
	public static void deleteBookFiles(BookEntity book, Activity activity) {
		if (book == null || !"qd".equalsIgnoreCase(book.type) || book.filePath == null) return;
		BookDatabase.removeInstance(book.positionThree, book.qdUserId);
		File file = new File(book.filePath);
		if (file.exists()) file.delete();
	}

	/**
	 * The WHERE clause of a shelf page: the user's server books and all local books (only local
	 * books on the local screen, categoryType 1, signed out), of one category when categoryId is
	 * positive (its CategoryType signed in, its CategoryId signed out, as the moves write them),
	 * then "order by" sortField (the shelf's sort order) when it is given, and for a page (a
	 * sortField not null; the drawer's counts hand null and count every book) the page pageIndex
	 * of 20 books.
	 */
	public static StringBuilder buildBookQuery(BaseApplication app, int categoryId, int categoryType, String sortField, int pageIndex) {
		boolean signedIn = BaseActivity.isLoggedIn();
		StringBuilder sb = new StringBuilder();
		// Example: user 42 gives "(Type != 'qd' or QDUserId=42)". Other users' server books fail
		// this part, while local books always pass it.
		sb.append("(Type != 'qd' or QDUserId=").append(app.getQdUserId()).append(")");
		if (categoryType == 1 && !signedIn) {
			sb.append(" and Type != 'qd'");
		}
		if (categoryId > 0) {
			sb.append(signedIn ? " and CategoryType=" : " and CategoryId=").append(categoryId);
		}
		if (sortField != null && sortField.length() > 0) {
			sb.append(" order by ").append(sortField);
		}
		// An empty sortField drops "order by" but still pages. Example: signed in, with categoryId
		// 5, sortField "LastReadTime desc" and page 2, this appends " and CategoryType=5 order by
		// LastReadTime desc limit 40,20". With sortField "" on page 0 it appends only " limit
		// 0,20".
		if (sortField != null) {
			sb.append(" limit ").append(pageIndex * 20).append(",20");
		}
		return sb;
	}

	/** Marks the book as read now (openBook does so too); it opens nothing. */
	public static void markBookOpened(BookEntity book, Activity activity) {
		if (book == null) return;
		book.lastReadTime = System.currentTimeMillis();
		AppDao.markRead(book.bookId, book.lastReadTime);
	}

	/**
	 * Opens the book in its reader; with showDirectory ("OpenDir") the text reader opens the
	 * chapter list (ui.DirectoryActivity) over itself, with the extras handed here, and turns to the chapter
	 * tapped there.
	 */
	public static void openBook(Activity activity, BookEntity book, boolean showDirectory) {
		if (book == null || activity == null) return;
		markBookOpened(book, activity);
		Intent intent = new Intent();
		// BookId is the shelf row id and QDBookId is the server id; both are sent for every type.
		intent.putExtra("BookId", book.bookId);
		intent.putExtra("QDBookId", book.positionThree);
		if (showDirectory) {
			intent.putExtra("OpenDir", true);
			intent.putExtra("bookName", book.bookName);
			intent.putExtra("FilePath", book.filePath);
			intent.putExtra("IsTxt", "txt".equalsIgnoreCase(book.type) ? 1 : 0);
			// chapterNames reads the chapter store on the calling thread.
			intent.putExtra("directory", chapterNames(book));
		}
		if ("chm".equalsIgnoreCase(book.type)) {
			intent.setClassName(activity, HTML_READER);
		} else {
			intent.setClassName(activity, TEXT_READER);
		}
		activity.startActivity(intent);
	}

	/** The names of a server book's stored chapters, the directory shows (none for a local book). */
	static String[] chapterNames(BookEntity book) {
		ArrayList names = new ArrayList();
		try {
			// Local books have positionThree 0 or less and get an empty array; an IOException from
			// the store is logged and also gives an empty array.
			if (book.positionThree > 0) {
				for (Object chapter : BookDatabase.getInstance(book.positionThree).getAllChapters()) {
					names.add(((ChapterItem) chapter).chapterName);
				}
			}
		} catch (IOException e) {
			Logger.error(e.getMessage());
		}
		return (String[]) names.toArray(new String[0]);
	}

	/** Puts a home-screen shortcut that opens the book. */
	public static void createShortcut(Activity activity, BookEntity book) {
		if (book == null || activity == null) return;
		Intent open = new Intent();
		// The shortcut carries only BookId, so it opens the text reader without the directory
		// extras, whatever the book's type.
		open.setClassName(activity, TEXT_READER);
		open.putExtra("BookId", book.bookId);
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, book.bookName);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, open);
		// Asks the launcher not to add a duplicate shortcut.
		shortcut.putExtra("duplicate", false);
		activity.sendBroadcast(shortcut);
	}

	public static void createShortcut(BookEntity book, Activity activity) {
		createShortcut(activity, book);
	}

	/**
	 * Fetches the book's chapter list from the server into its chapter store: the whole list
	 * with force or when none is stored, else what changed since the last update. 0 when saved,
	 * -1 when the server can't be reached or refuses, -2 when the answer can't be read.
	 */
	public static int loadChapterList(int bookId, BaseApplication app, boolean force) {
		try {
			BookDatabase db = BookDatabase.getInstance(bookId);
			BookApi handler = new BookApi(app, bookId);
			// A time of 0 means a full fetch. Example: a store last updated at 5000 asks for
			// changes since 5000, while force, or a stored time of 0, calls fetchChapterList(0).
			long since = force ? 0 : db.getLastUpdateTime();
			boolean ok = since > 0 ? handler.fetchChapterListByTime(since) : handler.fetchChapterList(0);
			if (!ok) return -1;
			// Parsed before the transaction opens, so a parse failure writes nothing and returns
			// -2.
			ChapterItem[] chapters = handler.parseChapters();
			// Volumes, units and chapters are saved in one transaction. endTransaction runs in
			// finally even when a save throws, and the outer catch then returns -2.
			db.beginTransaction();
			try {
				db.saveVolumes(handler.parseVolumes());
				db.saveUnits(handler.parseUnits());
				// A null chapter array is saved as an empty list.
				db.saveChapters(chapters == null ? new ArrayList() : new ArrayList(Arrays.asList(chapters)));
				db.commit();
			} finally {
				db.endTransaction();
			}
			return 0;
		} catch (Exception e) {
			Logger.error(e.getMessage());
			return -2;
		}
	}

	/** Refreshes a book's chapter list: the count of its chapters when done (as its callers read it), below 0 else. */
	public static int fetchChapterList(int bookId, long chapterId, BaseApplication app) {
		int result = loadChapterList(bookId, app, false);
		try {
			// Example: a successful refresh of a book with 120 stored chapters returns 120; -1 or
			// -2 from loadChapterList is passed through.
			return result == 0 ? BookDatabase.getInstance(bookId).getAllChapters().size() : result;
		} catch (Exception e) {
			return -2;
		}
	}

	/** Keeps the ids of the book's stored chapters in memory. */
	public static void cacheBookChapterIds(int bookId, long userId, BaseApplication app) {
		try {
			ArrayList chapters = BookDatabase.getInstance(bookId).getAllChapters();
			// The ids keep the order getAllChapters returns and replace any earlier entry for the
			// book.
			int[] ids = new int[chapters.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = ((ChapterItem) chapters.get(i)).chapterId;
			}
			chapterIdCache.put(bookId, ids);
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	/** Fetches the book's details into its shelf row, adding the book when it is not on the shelf. 0 when done, -1 else. */
	public static int loadBookDetail(int bookId, BaseApplication app) {
		JSONObject json = new BookApi(app, bookId).getBookInfo();
		// optInt gives 0 for a missing Result, so an answer without Result is accepted.
		if (json == null || json.optInt("Result") != 0) return -1;
		JSONObject data = json.optJSONObject("Data");
		// Details are read from "Data" when present, otherwise from the top-level object.
		return updateBookFromJson(bookId, data != null ? data : json, app, true);
	}

	/**
	 * Copies a server book's details (BookName, AuthorName, the last chapters) into its shelf row;
	 * with addIfMissing, a book not yet on the shelf is added. 0 when stored, -1 else.
	 */
	public static int updateBookFromJson(int bookId, JSONObject json, BaseApplication app, boolean addIfMissing) {
		if (json == null) return -1;
		long userId = app.getQdUserId();
		BookEntity book = AppDao.getBook(bookId, userId);
		boolean isNew = book == null;
		if (isNew) {
			// Without addIfMissing, an unknown book is not created and -1 comes back.
			if (!addIfMissing) return -1;
			book = new BookEntity();
			book.positionThree = bookId;
			book.qdUserId = userId;
			book.type = "qd";
			// Directory and id are joined with no separator added. Example: directory "/books/"
			// and id 77 give "/books/77.qd".
			book.filePath = app.getDataHelper().getBookDir() + bookId + ".qd";
		}
		// Each field falls back to its current value, so keys missing from the JSON keep what the
		// row had; on a new book that is the field's default.
		book.bookName = json.optString("BookName", book.bookName);
		book.author = json.optString("AuthorName", book.author);
		book.bookStatus = json.optString("BookStatus", book.bookStatus);
		book.localLastChapterId = json.optInt("LastChapterId", book.localLastChapterId);
		book.localLastChapterName = json.optString("LastChapterName", book.localLastChapterName);
		book.localLastChapterTime = json.optLong("LastChapterTime", book.localLastChapterTime);
		book.localLastVipChapterId = json.optInt("LastVipChapterId", book.localLastVipChapterId);
		book.localLastVipChapterName = json.optString("LastVipChapterName", book.localLastVipChapterName);
		book.localLastVipChapterTime = json.optLong("LastVipChapterTime", book.localLastVipChapterTime);
		if (isNew) {
			return BookDao.insertBook(book) ? 0 : -1;
		}
		return AppDao.updateBook(book) ? 0 : -1;
	}

	/** Adds a server book to the shelf from its details. */
	public static int saveBook(int bookId, JSONObject json, BaseApplication app, boolean update) {
		return updateBookFromJson(bookId, json, app, true);
	}

	/** Stores the book's chapters and adds the book to the shelf when it isn't there yet. */
	public static boolean saveBook(BookEntity book, Object loadedGroups, ArrayList groups, BaseApplication app) {
		if (book == null) return false;
		try {
			// Chapters are stored first, whether or not the book is already on the shelf. An
			// IOException from the store is printed, and the shelf step still runs.
			if (groups != null && groups.size() > 0) BookDatabase.getInstance(book.positionThree).saveChapters(groups);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A book already shelved, matched by shelf id or by server id for the current user, counts
		// as success without any write.
		if (book.bookId > 0 && AppDao.queryBook(book.bookId) != null) return true;
		if (book.positionThree > 0 && AppDao.getBook(book.positionThree, app.getQdUserId()) != null) return true;
		// A missing user id is filled with the current user's.
		if (book.qdUserId == 0) book.qdUserId = app.getQdUserId();
		book.lastReadTime = System.currentTimeMillis();
		return BookDao.insertBook(book);
	}

	/** Moves the books read without an account to the user who just signed in. */
	public static void migrateBookUserId(long userId) {
		ContentValues values = new ContentValues();
		values.put("QDUserId", userId);
		// Only server books with QDUserId 0 move; local books keep theirs.
		AppDataCenter.getDb().getSQLiteDatabase().update("book", values, "QDUserId=? and Type='qd'",
				new String[] { "0" });
	}

	/** Brings the chapter lists of the user's server books up to date; 0 when all succeed, -3 with no network. */
	public static int syncBookshelf() {
		BaseApplication app = BaseApplication.getInstance();
		if (!com.jaltelio.QDReader.util.HttpUtil.isNetworkAvailable(app)) return -3;
		// Books come in order of most recent reading first.
		ArrayList books = AppDao.queryBooks(true, "LastReadTime desc", app.getQdUserId());
		int result = 0;
		for (Object o : books) {
			int r = loadChapterList(((BookEntity) o).positionThree, app, false);
			// The loop goes on past failures and keeps the last nonzero code. Example: results 0,
			// -1, 0, -2 return -2.
			if (r != 0) result = r;
		}
		return result;
	}

	/** Refreshes the chapter list of the handler's book; 0 when done. */
	public static int syncBookData(BookApi handler, BaseApplication app) {
		return loadChapterList(handler.bookId, app, false);
	}
}
