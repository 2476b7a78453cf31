/*
 * Static entry point for the database and the settings. Every database accessor, static or
 * instance, goes through getDb, which fetches DatabaseManager.getInstance() and stores it in
 * databaseManager. The setting methods pass their keys straight to SettingsStore.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.dao.database.DatabaseManager;

/**
 * The app's data centre: the one database (DatabaseManager) and the settings kept in it.
 */
public class AppDataCenter {

	public static AppDataCenter dataCenter = new AppDataCenter();

	public static DatabaseManager databaseManager;

	public static DatabaseManager getDb() {
		// The field is refreshed on every call, so it holds the last instance returned and is null
		// until something first calls getDb.
		databaseManager = DatabaseManager.getInstance();
		return databaseManager;
	}

	public static DatabaseManager getWriteableDatabase() {
		return getDb();
	}

	public static DatabaseManager getDataCenter() {
		return getDb();
	}

	public DatabaseManager getDatabase() {
		return getDb();
	}

	public DatabaseManager getDbHelper() {
		return getDb();
	}

	public static String getSetting(String key, String defaultValue) {
		return SettingsStore.getString(key, defaultValue);
	}

	public static String getString(String key, String defaultValue) {
		return SettingsStore.getString(key, defaultValue);
	}

	public static void setSetting(String key, String value) {
		SettingsStore.putString(key, value);
	}

	public static void put(String key, String value) {
		SettingsStore.putString(key, value);
	}
}
