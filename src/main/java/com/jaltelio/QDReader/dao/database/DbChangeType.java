/*
 * Three constants; a DbChangeLog carries one in its type field.
 */
package com.jaltelio.QDReader.dao.database;

// The kind of one change to a table (see DbChangeLog).
public enum DbChangeType {
	Insert, Update, Delete
}
