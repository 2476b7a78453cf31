/*
 * Holds two fixed event codes for the bookmark sync steps and one mutable static switch that the
 * user centre reads.
 */
package com.jaltelio.QDReader.config;

/** App-wide switches and event codes. */
public final class AppConfig {
	/** Bookmark sync: send the next local bookmark. */
	public static final int EVENT_BOOKMARK_NEXT = 1;
	/** Bookmark sync: uploading ended, fetch the server's changes. */
	public static final int EVENT_BOOKMARK_FINISH = 2;

	/** Whether the user centre shows its extra entries (home, actions, history, interests). */
	public static boolean showExtraEntries = false;

	/**
	 * The private constructor keeps this holder from being instantiated.
	 */
	private AppConfig() {
	}
}
