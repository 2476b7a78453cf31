/*
 * A plain holder with public, mutable fields and no checks. The constructor stores its four
 * arguments as given, so a null values or where reaches the batch unchanged.
 */
package com.jaltelio.QDReader.dao.database;

import android.content.ContentValues;

/**
 * One change to a table, run later with the others of a batch (AppDao.applyChangeLogs): the
 * values to insert or set, and the WHERE text of an update or delete.
 */
public class DbChangeLog {
	public String table;
	public DbChangeType type;
	public ContentValues values;
	public String where;

	public DbChangeLog(String table, DbChangeType type, ContentValues values, String where) {
		this.table = table;
		this.type = type;
		this.values = values;
		this.where = where;
	}
}
