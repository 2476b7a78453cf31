/*
 * Keeps the sign-in library's state in one private preferences file. Each value may carry a
 * "keep_" flag that decides whether clear() leaves it. Each account's record, a "record_" key
 * written by saveAccountRecord, holds its session key, and "account" names the last one. Several
 * callers read through that pair. The static userName, password and token fields hold an account
 * shared by another app until syncAccount uses the name.
 */
package com.quararex.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the sign-in library keeps on the phone (its own preferences file): the last account, its
 * session key for the next automatic sign-in, and a few values the service sent.
 */
public final class AccountDao {
    private static final String PREFS = "woa_account";
    private static final String LAST_ACCOUNT = "account";
    private static final String RECORD = "record_";
    /**
     * Created lazily and then shared by every caller of getGuid.
     */
    private static Guid guid;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /** With kept true, only a value kept to be remembered (putString with remember true). */
    public static String getString(Context context, String key, boolean kept) {
        // A value stored with remember false counts as absent here, even though it is still in the
        // file.
        if (kept && !prefs(context).getBoolean("keep_" + key, false)) return null;
        return getString(context, key);
    }

    /** Loads the last signed-in account as the library's current one. */
    public static void initAccounts(Context context) {
        LoginState.init(context);
        String last = getAccountId(context);
        // With no last account, the current one is set to "" rather than null.
        PhoneInfo.setAccount(last == null ? "" : last);
    }

    /** Takes up the session kept for the last account, for the next automatic sign-in. */
    public static void restoreSession(Context context) {
        // Sets a null session when no record or last account is kept.
        PhoneInfo.setSessionId(getSessionKey(context));
    }

    /** With no account kept here, the one another app on the phone shared becomes the current one. */
    public static void syncAccount(Context context) {
        // A locally kept account always wins over one another app shared.
        if (getAccountId(context) == null && userName != null) {
            PhoneInfo.setAccount(userName);
        }
    }

    /** Keeps a value; with remember false it lasts only until clear(). */
    public static void putString(Context context, String key, String value, boolean remember) {
        // The value and its keep flag are written in one apply, so they change together.
        prefs(context).edit().putString(key, value).putBoolean("keep_" + key, remember).apply();
    }

    public static void removeString(Context context, String key) {
        // Removes the keep flag as well, so a later putString starts with a fresh flag.
        prefs(context).edit().remove(key).remove("keep_" + key).apply();
    }

    /** Drops what is not remembered, and the session of the last account. */
    public static void clear(Context context) {
        SharedPreferences p = prefs(context);
        SharedPreferences.Editor editor = p.edit();
        for (String key : p.getAll().keySet()) {
            // A key is kept when it is itself a flag, an account record, or a value whose flag is
            // true. Everything else is removed.
            if (!key.startsWith("keep_") && !key.startsWith(RECORD) && !p.getBoolean("keep_" + key, false)) {
                editor.remove(key);
            }
        }
        // This reads from p, not from the editor, because the loop's removals are not applied yet,
        // so the last account name is still readable even if it was just queued for removal.
        String last = p.getString(LAST_ACCOUNT, null);
        // Without its record, the last account has no session key, so the next automatic sign-in
        // finds none.
        if (last != null) editor.remove(RECORD + last);
        editor.apply();
    }

    /** Forgets the values cached from earlier sign-ins (not the kept accounts). */
    public static void clearCache(Context context) {
        SharedPreferences p = prefs(context);
        SharedPreferences.Editor editor = p.edit();
        for (String key : p.getAll().keySet()) {
            // Only account records, the last account name and "pt" stay; keep flags are removed
            // too.
            if (!key.startsWith(RECORD) && !key.equals(LAST_ACCOUNT) && !key.equals("pt")) editor.remove(key);
        }
        editor.apply();
    }

    public static void saveAccountRecord(Context context, String account, String record) {
        // Also makes this account the last one, which getSessionKey and getAccountId then use.
        prefs(context).edit().putString(RECORD + account, record).putString(LAST_ACCOUNT, account).apply();
    }

    /** The session key kept for the last signed-in account, or null. */
    public static String getSessionKey(Context context) {
        if (context == null) return null;
        String last = prefs(context).getString(LAST_ACCOUNT, null);
        // With "account" = "a" and "record_a" = "a|k", this gives "k".
        return last == null ? null : AccountRecord.sessionKeyOf(prefs(context).getString(RECORD + last, null));
    }

    public static String getAccountId(Context context) {
        return context == null ? null : prefs(context).getString(LAST_ACCOUNT, null);
    }

    public static String getConfigValue(Context context, String key) {
        return context == null ? null : getString(context, key);
    }

    public static synchronized Guid getGuid() {
        // synchronized, so two threads asking at once still get the same Guid.
        if (guid == null) guid = new Guid(IdGenerator.generateId());
        return guid;
    }

    public static boolean isConnected() {
        return LoginState.isNetworkAvailable();
    }

    /** The trial account kept on this phone, or null. */
    public static TrialAccount findTrialRecord(Context context) {
        String encoded = getString(context, "trial");
        // A null result means no trial account was ever stored under "trial".
        return encoded == null ? null : new TrialAccount(encoded);
    }

    /** A new text-message sign-in starts: the one waiting for its code is dropped. */
    public static void initSms(Context context) {
        // Clears the pending text-message state so an older code is not matched to the new
        // sign-in.
        MobileLoginStore.save(false, null, null);
    }

    /** An account another app on the phone shared (CommandReceiver): its name, password, session token. */
    public static String userName;
    public static String password;
    public static String token;
}
