/*
 * Turns a Date into a fourteen-digit stamp, year down to second, in the phone's default time zone.
 */
package com.quararex.login;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The date and time as the library writes them into ids: yyyyMMddHHmmss.
 */
public final class DateFormatter {

    public static String format(Date date) {
        // A new formatter is made on each call because a SimpleDateFormat cannot be shared between
        // threads.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date);
    }
}
