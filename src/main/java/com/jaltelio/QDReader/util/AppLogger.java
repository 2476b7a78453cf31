/*
 * Thin, stateless front for Logger: the static methods forward by level, while logEvent and
 * onActivityStop format a line first. encodeKey hashes bytes into a key usable as a file name, and
 * the single instance exists only for the instance method logEvent.
 */
package com.jaltelio.QDReader.util;

import android.app.Activity;

import java.security.MessageDigest;

// The app's event log: messages go to Logger; events and screen stops are logged by name.
public final class AppLogger {

	private static final AppLogger instance = new AppLogger();

	public static AppLogger getInstance() {
		return instance;
	}

	public static void log(String msg) {
		Logger.log(msg);
	}

	public static void debug(String msg) {
		Logger.debug(msg);
	}

	public static void d(String msg) {
		Logger.d(msg);
	}

	public static void info(String msg) {
		Logger.info(msg);
	}

	public static void error(String msg) {
		Logger.error(msg);
	}

	public void logEvent(String event, String detail) {
		Logger.info("event " + event + ": " + detail);
	}

	public static void onActivityStop(Activity activity) {
		Logger.debug("stop " + activity.getClass().getSimpleName());
	}

	/** The MD5 of the bytes as 32 lower-case hex digits (a cache file name). */
	public static String encodeKey(byte[] bytes) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
			StringBuilder sb = new StringBuilder();
			// Masking with 0xff stops negative bytes from being sign-extended, and %02x pads to
			// two digits, so 0x0a becomes "0a".
			for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			// Without an MD5 digest, the key falls back to a decimal text hash, which may be
			// negative and is not 32 digits long.
			return String.valueOf(new String(bytes).hashCode());
		}
	}
}
