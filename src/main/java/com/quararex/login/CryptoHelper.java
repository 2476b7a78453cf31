/*
 * Encrypts sign-in form values with AES under a one-off key. The key must be set through setKey
 * before encrypt runs, and KeyManager is what hands that key to the service.
 */
package com.quararex.login;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts what the sign-in form sends (account, password, card answers) under a one-off key
 * that KeyManager hands to the sign-in service signed with its public key.
 */
public final class CryptoHelper {
    private static String key;

    public static void setKey(String newKey) {
        key = newKey;
    }

    public static String getKey() {
        return key;
    }

    /** AES of the text under the one-off key, in Base64 without line breaks. */
    public static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Each call derives the AES key again from the current key string.
        cipher.init(Cipher.ENCRYPT_MODE, secret(key));
        byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // URL_SAFE swaps '+' and '/' for '-' and '_', so the result can go in a form field without
        // escaping.
        return Base64.encodeToString(out, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    static SecretKeySpec secret(String k) throws Exception {
        // The key string is hashed with SHA-256, and its first 16 bytes become a 128-bit AES key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(k).getBytes(StandardCharsets.UTF_8));
        byte[] aes = new byte[16];
        System.arraycopy(digest, 0, aes, 0, 16);
        return new SecretKeySpec(aes, "AES");
    }
}
