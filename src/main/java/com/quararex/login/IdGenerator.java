/*
 * Builds ids of up to 32 characters from a prefix, a time value and a device id, logging and
 * skipping the device id if reading it throws. Both overloads append random characters up to 32
 * via RandomUtil; an oversized string instead loses its leading characters.
 */
package com.quararex.login;
import com.jaltelio.QDReader.util.Logger;

import android.content.Context;

import java.util.Date;

public final class IdGenerator {
	public static String generateId() {
		final StringBuilder sb = new StringBuilder();
		sb.append("And");
		sb.append(DateFormatter.format(new Date()));

		try {
			// A failure here leaves only the prefix and date, so more of the id comes from random
			// padding.
			sb.append(PhoneInfo.getDeviceId());
		} catch (Exception e) {
			Logger.error("E", "uuid error", e);
		}

		String sid = sb.toString();
		final int left = 32 - sid.length();
		if (left >= 0) {
			sid += RandomUtil.randomString(left);
		} else {
			// Keeps the last 32 characters: a 40-character string gives left = -8 and
			// substring(8), which drops the prefix too.
			sid = sid.substring(left * -1);
		}
		return sid.toString();
	}

	public static String generateId(Context context) {
		final StringBuilder sb = new StringBuilder();
		sb.append("A");

		try {
			// at most 16 characters of the device id
			String s = PhoneInfo.getDeviceId(context);
			if (s == null) {
				s = "";
			}
			if (s.length() > 16) {
				s = s.substring(0, 16);
			}
			sb.append(s);
		} catch (Exception e) {
			Logger.error("E", "uuid error", e);
		}
		sb.append(System.currentTimeMillis());

		String sid = sb.toString();
		final int left = 32 - sid.length();
		if (left >= 0) {
			sid += RandomUtil.randomString(left);
		} else {
			sid = sid.substring(left * -1);
		}
		return sid.toString();
	}
}
