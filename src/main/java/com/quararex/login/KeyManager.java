/*
 * Encrypts short text under an embedded RSA public key. The key string is Base64 X.509 data and is
 * parsed again on every call. The ciphertext comes back as one line of URL-safe Base64.
 * getPubKeyVersion gives the version label that goes alongside it, so the receiver can tell which
 * key was used.
 */
package com.quararex.login;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * The sign-in service's public key: sign() seals the one-off key (with the session's GUID) so
 * that only the service can read it.
 */
public final class KeyManager {
    private static final String PUB_KEY_VERSION = "1";
    private static final String PUB_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDXOYS4tC4+GAvwqBP+N5XXhhDWvnQcDqGYD/4YQEWdijxZlcY0x1HO6zEOgQfsYH+Kdx/vlnHhwIwl/WDybr/n6PoZG+0U7vSbwX3mMLyIkFTh3I5pazRBk37Zsq1uAKDZ74h8kvnSoFiaxj8bWh7KH7Up8oiniiLEKVV7Qvl0CwIDAQAB";

    public static String getPubKeyVersion() {
        return PUB_KEY_VERSION;
    }

    /** RSA of the text under the service's public key, in Base64 without line breaks. */
    public static String sign(String text) throws Exception {
        // A key string that cannot be decoded or parsed throws here, and the exception goes to the
        // caller.
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(PUB_KEY, Base64.DEFAULT)));
        // PKCS#1 v1.5 padding limits the plaintext to the key's size in bytes minus 11; longer
        // text makes doFinal throw.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // URL_SAFE writes - and _ in place of + and /, and NO_WRAP keeps the result on one line.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
