/*
 * Gives this app's sign-in id for the trial-account key.
 */
package com.quararex.login;

/**
 * The part of the trial-account key that belongs to this app: its sign-in app id.
 */
public final class AccountService {

    public static String getKey() {
        String appId = PhoneInfo.getAppId();
        // A missing app id becomes "" so the key is never null.
        return appId == null ? "" : appId;
    }
}
