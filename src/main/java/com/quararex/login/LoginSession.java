/*
 * Process-wide singleton whose fields change only in getSession. getSession rereads the account
 * from PhoneInfo and the kind from LoginState, so getAccount and getType return what the last
 * getSession saw. All methods share the instance's lock.
 */
package com.quararex.login;

/**
 * The library's current session: the account being signed in (by number, 0 when it has none)
 * and the kind of sign-in (LoginState.state) it came from.
 */
public final class LoginSession {
    private static final LoginSession instance = new LoginSession();

    private long account;
    private int type;

    public static LoginSession getInstance() {
        return instance;
    }

    /** The session as the library stands now. */
    public synchronized LoginSession getSession() {
        String name = PhoneInfo.getAccount();
        try {
            // The name is trimmed, then parsed; null or text that is not a number, such as "12a",
            // gives 0.
            account = name == null ? 0L : Long.parseLong(name.trim());
        } catch (NumberFormatException e) {
            account = 0L;
        }
        type = LoginState.state;
        return this;
    }

    /** Keeps the current account as the last one used. */
    public synchronized void save() {
        // Writes back whatever PhoneInfo holds now; the cached account field is not used.
        PhoneInfo.saveAccount(PhoneInfo.getAccount());
    }

    public synchronized long getAccount() {
        return account;
    }

    public synchronized int getType() {
        return type;
    }
}
