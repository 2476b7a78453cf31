/*
 * Static string helpers for the login code that accept null: emptiness checks, a literal split,
 * URL encoding and a "|" join.
 */
package com.quararex.login;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Text checks the sign-in code makes on what the user typed and what the server sent.
 */
public final class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** Empty, or only blanks. */
    public static boolean isEmptyText(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Holds something besides blanks and the text "null". */
    public static boolean isValid(String s) {
        // The text is trimmed before the comparison, so " NULL " is not valid. isEmptyText runs
        // first, so s.trim() never sees null.
        return !isEmptyText(s) && !"null".equalsIgnoreCase(s.trim());
    }

    /** The parts of s between the separators (a literal, not a pattern); empty parts are kept. */
    public static String[] split(String s, String separator) {
        ArrayList parts = new ArrayList();
        if (s == null) return new String[0];
        int from = 0;
        // Each round takes the text up to the next separator and resumes after it. For example,
        // "a||b" split on "|" gives "a", "", "b", and "" gives one empty part.
        for (int at; (at = s.indexOf(separator, from)) >= 0; from = at + separator.length()) {
            parts.add(s.substring(from, at));
        }
        parts.add(s.substring(from));
        return (String[]) parts.toArray(new String[parts.size()]);
    }

    public static String encode(String s) {
        // Encoding uses the platform's default charset, and null becomes "" instead of throwing.
        return s == null ? "" : URLEncoder.encode(s);
    }

    /** The parts joined by "|". */
    public static String join(String[] parts) {
        StringBuilder sb = new StringBuilder();
        // A null array gives "", and a null element is appended as the text "null".
        for (int i = 0; parts != null && i < parts.length; i++) {
            if (i > 0) sb.append('|');
            sb.append(parts[i]);
        }
        return sb.toString();
    }
}
