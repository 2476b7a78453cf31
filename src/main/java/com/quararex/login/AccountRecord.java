/*
 * Encodes an account and its session key as one string, split back apart at the first '|'.
 */
package com.quararex.login;

/**
 * How a signed-in account is kept for the next automatic sign-in: the account and its session
 * key, joined by "|".
 */
public final class AccountRecord {

    public static String encode(String account, String sessionKey) {
        // Null parts become empty: encode("a", null) gives "a|", and sessionKeyOf then returns ""
        // rather than null.
        return (account == null ? "" : account) + "|" + (sessionKey == null ? "" : sessionKey);
    }

    /** The session key of a kept record, or null. */
    public static String sessionKeyOf(String record) {
        if (record == null) return null;
        int bar = record.indexOf('|');
        // A record without '|' has no session key.
        return bar < 0 ? null : record.substring(bar + 1);
    }
}
