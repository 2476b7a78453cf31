/*
 * Builds strings from 62 letters and digits, drawing every character from one shared SecureRandom.
 */
package com.quararex.login;

import java.security.SecureRandom;

/**
 * Random letters and digits, for one-off keys and to pad ids.
 */
public final class RandomUtil {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String randomString(int length) {
        // The capacity is clamped at 0, so a negative length does not throw and the loop then
        // gives an empty string.
        StringBuilder sb = new StringBuilder(Math.max(length, 0));
        // nextInt(62) picks each of the 62 characters with equal chance.
        for (int i = 0; i < length; i++) sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        return sb.toString();
    }
}
