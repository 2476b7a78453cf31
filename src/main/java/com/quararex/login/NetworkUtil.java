package com.quararex.login;

public final class NetworkUtil {
  private static long lastAttemptTime = 0L;

  public static void resetSession() {
    if (StringUtil.isNotEmpty(PhoneInfo.getAccount())) {
      PhoneInfo.saveAccount(PhoneInfo.getAccount());
      PhoneInfo.setAccount("");
    }
    lastAttemptTime = 0L;
  }

  // Allows at most one attempt per minute
  public static boolean isRetryAllowed() {
    long now = System.currentTimeMillis();
    if (now - lastAttemptTime < 60000L) {
      return false;
    }
    lastAttemptTime = now;
    return true;
  }

  /** The phone has a connection the library can use. */
  public static boolean isNetworkAvailable() {
    return LoginState.isNetworkAvailable();
  }

  /** A sign-in attempt is over: the next one may start at once. */
  public static void endAttempt() {
    lastAttemptTime = 0L;
  }
}
