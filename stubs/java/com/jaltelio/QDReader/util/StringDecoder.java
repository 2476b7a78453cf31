/*
 * Stand-in for the string decoder that SplashActivity.decodeString calls (the app's hidden-string
 * routine, not in the first commit). By the project's rules no working decoder is written for
 * hidden strings: this only lets the caller compile, and refuses to decode.
 */
package com.jaltelio.QDReader.util;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String src, String key) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
