/*
 * Stand-in for the promoted-apps (CPA) ad SDK's session signer, which can't be had: signs the
 * session text with HMAC-SHA1 keyed by the given key, and encodes bytes as Base64 (no wrapping).
 */
package com.jaltelio.QDReader.cpa;

import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class CPACipher {

    private CPACipher() {
    }

    public static byte[] sign(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
