package com.jaltelio.QDReader.util;

import android.util.Base64;

/**
 * Base64 text to bytes, as the cached chapter headers store it.
 */
public final class Base64Encoder {
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    /** The bytes as Base64 text on one line. */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
