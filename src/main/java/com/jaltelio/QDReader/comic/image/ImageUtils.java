/*
 * Null-safe equality: two nulls are equal, and otherwise equals decides.
 */
package com.jaltelio.QDReader.comic.image;

public final class ImageUtils {
    public static boolean isEqual(Object a, Object b) {
        return a == b || (a == null ? b == null : a.equals(b));
    }
}
