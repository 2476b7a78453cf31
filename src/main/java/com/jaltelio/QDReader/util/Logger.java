/*
 * Thin static wrappers over android.util.Log at the debug, info, verbose, warn and error levels.
 * One-argument forms log under TAG and two-argument forms under the caller's tag, and a
 * storage-state check sits alongside them.
 */
package com.jaltelio.QDReader.util;

import android.os.Environment;
import android.util.Log;

// The app's log: every call goes to android.util.Log under the app's tag (or the tag given).
public final class Logger {
	public static final String TAG = "QDReader";

	public static void log(String msg) {
		// String.valueOf turns a null message into the text "null", so no wrapper hands Log a null
		// message.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void logInfo(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void logInfo(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void logInit(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	/**
	 * print logs at verbose level, below the debug level used by d and log.
	 */
	public static void print(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg, Throwable e) {
		Log.w(tag, String.valueOf(msg), e);
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg, Throwable e) {
		Log.e(tag, String.valueOf(msg), e);
	}

	public static void e(String tag, String msg, Throwable e) {
		Log.e(tag, String.valueOf(msg), e);
	}

	public static void logError(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	/**
	 * Concatenation has the same effect as String.valueOf here: a null event logs as "event:
	 * null".
	 */
	public static void logEvent(String event) {
		Log.i(TAG, "event: " + event);
	}

	public static void logUrl(String url) {
		Log.d(TAG, "url: " + url);
	}

	public static void cacheJson(String json) {
		// The whole JSON text is logged at verbose level in one call.
		Log.v(TAG, "json: " + json);
	}

	/** True when external storage is mounted read-write. */
	public static boolean isSdCardMounted() {
		// The constant sits on the left of equals, so a null storage state yields false instead of
		// throwing.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
