/*
 * Keeps one SqliteStore per file path in a static map and opens its SQLiteDatabase lazily,
 * creating the parent folder and the six tables on every open. getInstance always calls open, so a
 * store closed with close() is reopened on its next lookup, while release also drops it from the
 * map. The data methods pass WHERE text without bind arguments; only removeExpired and execSql
 * with bindArgs bind values. Transactions follow SQLiteDatabase's order: begin, mark successful,
 * end.
 */
package com.jaltelio.QDReader.dao.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;

/**
 * One book's own database file (a ".qd" file): its volumes, units (volumes sold as one),
 * chapters, chapter contents, VIP chapter contents and bookmarks. One open store per path.
 */
public final class SqliteStore {

	/**
	 * Keyed by the exact path string, so two spellings of one file give two stores. Access is
	 * guarded by the class lock in getInstance and release.
	 */
	private static final HashMap<String, SqliteStore> stores = new HashMap<String, SqliteStore>();

	private final String path;
	private SQLiteDatabase db;

	/** The store of the file, opened (and its tables made) on first use. */
	public static synchronized SqliteStore getInstance(String path) {
		SqliteStore store = stores.get(path);
		if (store == null) {
			store = new SqliteStore(path);
			stores.put(path, store);
		}
		store.open();
		return store;
	}

	public static SqliteStore open(String path) {
		return getInstance(path);
	}

	/** Forgets the store of the path; the next getInstance opens the file again. */
	public static synchronized void release(String path) {
		SqliteStore store = stores.remove(path);
		if (store != null) store.close();
	}

	private SqliteStore(String path) {
		this.path = path;
	}

	private void open() {
		// Returns early when the database is already open, so the call getInstance repeats on
		// every lookup costs nothing.
		if (db != null && db.isOpen()) return;
		File parent = new File(path).getParentFile();
		if (parent != null && !parent.exists()) parent.mkdirs();
		db = SQLiteDatabase.openOrCreateDatabase(path, null);
		// The "if not exists" forms let these run on every open without touching existing tables
		// or rows.
		db.execSQL("create table if not exists volume (VolumeCode text primary key, VolumeName text)");
		db.execSQL("create table if not exists unit (UnitId integer primary key, UnitName text, WordsCount integer)");
		db.execSQL("create table if not exists chapter (ChapterId integer primary key, ChapterName text, "
				+ "IsVip integer, IsDownloaded integer default 0, Price integer, UpdateTime integer, "
				+ "WordsCount integer, VolumeCode text, UnitId integer, ExpiredTime integer default 0, "
				+ "PraiseCount integer, IsBuy integer default 0, bookId integer, bookName text, "
				+ "bookType integer, isColor integer, isSplit integer, picCount integer, "
				+ "picQuality integer, jsonPath text, Size real)");
		db.execSQL("create table if not exists chaptercontent (ChapterId integer primary key, Content text)");
		db.execSQL("create table if not exists vipchaptercontent (ChapterId integer primary key, Content blob, ExpiredTime blob)");
		db.execSQL("create table if not exists bookmark (ID integer primary key autoincrement, MarkID integer, "
				+ "Description text, Position integer, Position2 integer, CreateTime integer, Area text, State integer, "
				+ "Type integer, ChapterName text)");
	}

	public void close() {
		// Leaves the store in the map; only release removes it.
		if (db != null && db.isOpen()) db.close();
	}

	/** Inserts the row, replacing the row with the same key. */
	public long save(String table, ContentValues values) {
		// replace deletes a row that clashes on a primary or unique key, then inserts the new one;
		// it returns -1 on failure.
		return db.replace(table, null, values);
	}

	public long insert(String table, ContentValues values) {
		return db.insert(table, null, values);
	}

	public int update(String table, ContentValues values, String where) {
		return db.update(table, values, where, null);
	}

	public int delete(String table, String where) {
		return db.delete(table, where, null);
	}

	public Cursor query(String table, String[] columns, String where, String orderBy) {
		return db.query(table, columns, where, null, null, null, orderBy);
	}

	public Cursor rawQuery(String sql) {
		return db.rawQuery(sql, null);
	}

	public void execSql(String sql) {
		db.execSQL(sql);
	}

	public void execSql(String sql, Object[] bindArgs) {
		if (bindArgs == null) db.execSQL(sql);
		else db.execSQL(sql, bindArgs);
	}

	public void execUpdate(String sql) {
		db.execSQL(sql);
	}

	/**
	 * Drops the contents of the VIP chapters whose time has run out and marks those chapters as not
	 * downloaded.
	 */
	public void removeExpired() {
		// Current time in milliseconds, bound as text. Rows with ExpiredTime 0 are skipped by both
		// statements.
		String now = String.valueOf(System.currentTimeMillis());
		// This runs before the update because its subquery finds chapters through ExpiredTime,
		// which the update resets to 0; in the other order it would delete nothing. Example:
		// ExpiredTime 1000 with now at 2000 drops that chapter's content, then sets its
		// IsDownloaded and ExpiredTime to 0.
		db.delete("vipchaptercontent",
				"ChapterId in (select ChapterId from chapter where ExpiredTime > 0 and ExpiredTime < ?)",
				new String[] { now });
		db.execSQL("update chapter set IsDownloaded=0, ExpiredTime=0 where ExpiredTime > 0 and ExpiredTime < ?",
				new Object[] { now });
	}

	public boolean isInTransaction() {
		return db.inTransaction();
	}

	public void beginTransaction() {
		db.beginTransaction();
	}

	public void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void endTransaction() {
		db.endTransaction();
	}
}
