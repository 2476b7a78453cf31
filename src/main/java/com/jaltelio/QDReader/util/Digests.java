package com.jaltelio.QDReader.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests of a string (its UTF-8 bytes) as lower-case hex, e.g. digest("MD5", s).
 */
public final class Digests {
    public static String digest(String digestType, String digestString) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(digestType);
        byte[] hash = md.digest(digestString.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
