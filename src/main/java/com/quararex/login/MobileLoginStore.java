/*
 * Static holder for one pending text-message sign-in. save replaces all three fields together
 * under the class lock, and save(false, null, null) clears it.
 */
package com.quararex.login;

/**
 * The text-message sign-in waiting for its code: whether one is pending, its token and number.
 */
public final class MobileLoginStore {
    static boolean pending;
    static String token;
    static String mobileNum;

    public static synchronized void save(boolean isPending, String pendingToken, String number) {
        pending = isPending;
        token = pendingToken;
        mobileNum = number;
    }
}
