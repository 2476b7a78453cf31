/*
 * Decrypts Base64 text with AES/ECB/PKCS5Padding under the key given to withKey. Each decrypt call
 * builds its own Cipher, and every failure along the way becomes null.
 */
package com.quararex.login;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

/**
 * Symmetric cipher (AES) for values the library keeps on the phone (a trial account), under the
 * key the caller gives.
 */
public final class StringCipher {
    private final String key;

    private StringCipher(String key) {
        this.key = key;
    }

    public static StringCipher withKey(String key) {
        return new StringCipher(key);
    }


    /** The value, or null when it was not written under this key. */
    public String decrypt(String encoded, int flags) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, CryptoHelper.secret(key));
            // The flags are OR-ed with NO_WRAP, for example Base64.URL_SAFE for URL-safe input. A
            // bad Base64 string, a wrong key or bad padding all end in the catch, and the
            // plaintext is read as UTF-8.
            return new String(cipher.doFinal(Base64.decode(encoded, Base64.NO_WRAP | flags)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
