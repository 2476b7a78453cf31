/*
 * Turns times, counts and free text into display strings, and fetches a URL body over HTTP. Every
 * method is static except getValue, the only user of the stored context. Each date method builds a
 * fresh SimpleDateFormat with the CHINA locale, so no formatter instance is shared between calls
 * or threads. Null and "null" inputs give "" rather than throwing.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Formats times, counts and text for display.
public final class TimeFormatter {

	private final Context context;

	public TimeFormatter(Context context) {
		this.context = context;
	}

	/** A value of the server config (see AdManager). */
	public String getValue(String key) {
		return new AdManager(context).getValue(key);
	}

	/** A time relative to now: just now, minutes, hours or days ago, else the date. */
	public static String formatTime(long time) {
		// A negative diff means a time in the future, which gets the full date and time. Otherwise
		// the units step from minutes to hours to days, each by integer division. For example, 90
		// minutes gives hours = 1, so the result is "1小时前".
		long diff = System.currentTimeMillis() - time;
		if (diff < 0) return format(time);
		long minutes = diff / 60000L;
		if (minutes < 1) return "刚刚";
		if (minutes < 60) return minutes + "分钟前";
		long hours = minutes / 60;
		if (hours < 24) return hours + "小时前";
		long days = hours / 24;
		// From 30 days on, only the date is shown, without a clock time.
		if (days < 30) return days + "天前";
		return formatDate(time);
	}

	/** yyyy-MM-dd HH:mm */
	public static String format(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	/** yyyy-MM-dd */
	public static String formatDate(long time) {
		return formatDate(new Date(time));
	}

	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	public static String formatTimestamp(long time) {
		return formatDate(time);
	}

	/** A chapter update time (MM-dd HH:mm), or empty for none. */
	public static String truncate(long time) {
		// Zero or negative times mean no update and give an empty string.
		if (time <= 0) return "";
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	/** The text cut to max characters with "..." when longer. */
	public static String truncate(String text, int max) {
		if (text == null) return "";
		if (text.length() <= max) return text;
		// The result can be up to max + 3 characters long because of the "...".
		return text.substring(0, max) + "...";
	}

	public static String ellipsize(String text, int max) {
		return truncate(text, max);
	}

	/** The text without surrounding blanks, "" for null or "null". */
	public static String truncate(String text) {
		if (text == null || text.equals("null")) return "";
		return text.trim();
	}

	/** The text on one line: line breaks and runs of blanks become one space. */
	public static String format(String text) {
		if (text == null || text.equals("null")) return "";
		return text.replaceAll("[\\s\u3000]+", " ").trim();
	}

	public static String formatText(String text) {
		return format(text);
	}

	/** A count for display: 12345 becomes 1.2万. */
	public static String formatCount(int count) {
		if (count < 10000) return String.valueOf(count);
		return String.format(Locale.CHINA, "%.1f万", count / 10000f);
	}

	/** How often part occurs in text (0 for null). */
	public static int countOccurrences(String text, String part) {
		if (text == null || part == null || part.length() == 0) return 0;
		int count = 0;
		int i = text.indexOf(part);
		while (i >= 0) {
			count++;
			// The search resumes after the whole match, so counts never overlap: "aaaa" holds "aa"
			// twice, not three times.
			i = text.indexOf(part, i + part.length());
		}
		return count;
	}

	public static int count(String text, String part) {
		return countOccurrences(text, part);
	}

	/** The body of a GET of the URL as UTF-8 text, or null when the request fails. */
	public static String fetch(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// Any status other than 200, including redirects that were not followed, gives null
			// without reading the body.
			if (conn.getResponseCode() != 200) return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Logger.error(e.getMessage());
			return null;
		} finally {
			// Runs on every path, including the early return for a non-200 status.
			if (conn != null) conn.disconnect();
		}
	}
}
