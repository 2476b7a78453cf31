/*
 * Scans the reply's parts in order and returns the first field whose key matches.
 */
package com.quararex.login;

/**
 * Reads one field out of a sign-in service reply of the form key=value followed by the
 * separator, e.g. "RetValue=0^$^SessionID=ab12^$^".
 */
public final class ReplyParser {

    /** The value of key, or null when the reply has no such field. */
    public static String getField(String text, String key, String separator) {
        // A null reply or key gives null without scanning.
        if (text == null || key == null) return null;
        for (String part : StringUtil.split(text, separator)) {
            int eq = part.indexOf('=');
            // Keys are trimmed and compared ignoring case; eq > 0 skips parts with no key, such as
            // "=x". The value is returned untrimmed, so "RetValue=0" gives "0".
            if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase(key)) {
                return part.substring(eq + 1);
            }
        }
        return null;
    }
}
