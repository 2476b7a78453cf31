/*
 * An immutable holder of one encoded trial-account string; no decryption happens in this class.
 */
package com.quararex.login;

/**
 * A trial account the service handed this phone, kept encrypted (StringCipher) until used.
 */
public final class TrialAccount {
    private final String encoded;

    public TrialAccount(String encoded) {
        this.encoded = encoded;
    }

    public String getEncoded() {
        return encoded;
    }
}
