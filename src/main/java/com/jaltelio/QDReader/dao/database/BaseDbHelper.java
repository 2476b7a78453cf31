/*
 * Thin pass-throughs to the SQLiteDatabase held in db. Every WHERE and ORDER BY is passed as
 * literal text with no bind arguments, so values must already be written into the clause. The
 * three static getters all return the same DatabaseManager instance, and the two database getters
 * return the same field. Writes are grouped with beginTransaction, setTransactionSuccessful, then
 * endTransaction, and only a transaction marked successful is committed.
 */
package com.jaltelio.QDReader.dao.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app's table access over one open SQLiteDatabase: rows by table name, a WHERE text and an
 * ORDER BY text, and the transaction steps. DatabaseManager opens the database into db.
 */
public class BaseDbHelper {

	/**
	 * Null until DatabaseManager assigns it; every method here dereferences it.
	 */
	protected SQLiteDatabase db;

	/** The open database helper of the app. */
	public static DatabaseManager getDatabase() {
		return DatabaseManager.getInstance();
	}

	public static DatabaseManager getDbHelper() {
		return DatabaseManager.getInstance();
	}

	public static DatabaseManager getHelper() {
		return DatabaseManager.getInstance();
	}

	public SQLiteDatabase getSQLiteDatabase() {
		return db;
	}

	public SQLiteDatabase getWritableDatabase() {
		return db;
	}

	/** Row id of the new row, -1 when the insert fails. */
	public long insert(String table, ContentValues values) {
		return db.insert(table, null, values);
	}

	public long insertRow(String table, ContentValues values) {
		return insert(table, values);
	}

	/** Inserts the row, replacing the row that has the same unique key. */
	public long replace(String table, ContentValues values) {
		return db.replace(table, null, values);
	}

	public Cursor query(String table, String[] columns, String selection, String orderBy) {
		// Grouping and HAVING are always null here.
		return db.query(table, columns, selection, null, null, null, orderBy);
	}

	public int update(String table, ContentValues values, String whereClause) {
		return db.update(table, values, whereClause, null);
	}

	public int delete(String table, String whereClause) {
		return db.delete(table, whereClause, null);
	}

	public void execSQL(String sql) {
		db.execSQL(sql);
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
