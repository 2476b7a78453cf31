/*
 * Builds one login event record and flattens it into a single pipe-separated text line. Every
 * public constructor and the create factory lead, through private overloads, to the
 * fourteen-argument constructor. That constructor stores the caller's timing and status values. It
 * also fills the identity fields (guid, device key, account id, imsi, session key, network type)
 * by calling AccountDao, PhoneInfo and LoginExecutor when the record is built. toString writes the
 * fields in a fixed order and stamps each line with the current time shifted by the static offset
 * from setServerTime, so a later setServerTime call changes lines serialized afterwards.
 */
package com.quararex.login;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class LoginRecord {
  private int type = 0;
  private long startTime = 0L;
  private String extraInfo;
  private long elapsed = 0L;
  private String name;
  private int retries;
  private int state;
  private String channel;
  private String guid;
  private String accountId;
  private String sessionKey;
  private String deviceKey;
  private String signature;
  private String imsi;
  private String networkType;
  private String appKey;
  private String packageTag;
  private String secondaryTag;
  /**
   * The constructor replaces this default with its items argument, which may be null; toString
   * then writes an empty items field.
   */
  private List items = new ArrayList(0);
  // Difference between server clock and local clock
  private static long serverTimeOffset = 0L;

  /**
   * Fixes retries at 0 and state at 1. The appKey argument travels in the last (tag4) slot, so it
   * ends up in the secondaryTag field, and the appKey field stays null.
   */
  public static LoginRecord create(Context context, int type, String name, long startTime, long elapsed, String appKey) {
    return new LoginRecord(context, type, name, startTime, 0, elapsed, 1, null, null, null, null, appKey);
  }

  /**
   * Stores how far the server clock is ahead of this device. For example, a server value of 105000
   * against a local 100000 gives 5000, and toString adds 5000 to each timestamp it writes; a
   * server behind the device gives a negative offset.
   */
  public static void setServerTime(long serverTime) {
    serverTimeOffset = serverTime - System.currentTimeMillis();
  }

  public LoginRecord(Context context, int type, String name, long startTime, int retries, long elapsed) {
    // Passes state 1; the byte argument only selects the private overload below and is otherwise
    // ignored.
    this(context, type, name, startTime, retries, elapsed, 1, (byte) 0);
  }

  public LoginRecord(Context context, int type, String name, long startTime, int retries, long elapsed, int state) {
    // The byte argument is needed because the same argument list without it would name this
    // constructor itself.
    this(context, type, name, startTime, retries, elapsed, state, (byte) 0);
  }

  private LoginRecord(Context context, int type, String name, long startTime, int retries, long elapsed, int state, byte unused) {
    this(context, type, name, startTime, retries, elapsed, state, null, null, null);
  }

  public LoginRecord(Context context, int type, String name, long startTime, int retries, long elapsed, int state, String channel) {
    // channel is passed in the packageTag slot, which the main constructor stores in the channel
    // field.
    this(context, type, name, startTime, retries, elapsed, state, null, channel, null);
  }

  private LoginRecord(Context context, int type, String name, long startTime, int retries, long elapsed, int state, String appKey, String packageTag, String secondaryTag) {
    this(context, type, name, startTime, retries, elapsed, state, appKey, packageTag, secondaryTag, null, null);
  }

  private LoginRecord(Context context, int type, String name, long startTime, int retries, long elapsed, int state, String appKey, String packageTag, String secondaryTag, String extra, String tag4) {
    // Supplies a new empty item list and a null accountId, so the main constructor looks the
    // account id up.
    this(context, type, name, startTime, retries, elapsed, state, new ArrayList(0), appKey, packageTag, secondaryTag, extra, tag4, null);
  }

  /**
   * Parameter names do not match the fields they fill: packageTag goes to channel, secondaryTag to
   * signature, extra to packageTag and tag4 to secondaryTag.
   */
  public LoginRecord(Context context, int type, String name, long startTime, int retries, long elapsed, int state, List items, String appKey, String packageTag, String secondaryTag, String extra, String tag4, String accountId) {
    this.type = type;
    this.name = name;
    this.startTime = startTime;
    this.retries = retries;
    this.elapsed = elapsed;
    this.state = state;
    // A null guid leaves the field null, which toString writes as an empty field.
    Guid guid = AccountDao.getGuid();
    if (guid != null) {
      this.guid = guid.getValue();
    }
    this.appKey = appKey;
    this.deviceKey = PhoneInfo.getDeviceId(context);
    this.channel = packageTag;
    // Only a null accountId triggers the lookup; any non-null value, including an empty one, is
    // kept as given.
    if (accountId == null) {
      this.accountId = AccountDao.getAccountId(context);
    } else {
      this.accountId = accountId;
    }
    this.signature = secondaryTag;
    this.imsi = AccountDao.getConfigValue(context, "imsi");
    this.sessionKey = AccountDao.getSessionKey(context);
    // Set before the context check, so a null context leaves an empty network field rather than
    // null.
    this.networkType = "";
    if (context != null) {
      this.networkType = LoginExecutor.getNetworkType(context);
      // Airplane mode is reported only when no network type was found.
      if (StringUtil.isEmpty(this.networkType) && LoginExecutor.isAirplaneMode(context)) {
        this.networkType = "airplane-mode";
      }
    }
    this.items = items;
    this.packageTag = extra;
    this.secondaryTag = tag4;
  }

  public LoginRecord(Context context, int type, String name, long startTime, int retries, long elapsed, String packageTag) {
    // packageTag is passed as extra and so lands in the packageTag field, with channel and
    // signature left null.
    this(context, type, name, startTime, retries, elapsed, 1, null, null, null, packageTag, null);
  }

  public LoginRecord(Context context, int type, String name, long startTime, int retries, long elapsed, String appKey, String packageTag, String secondaryTag) {
    // appKey, packageTag and secondaryTag end up in the appKey, channel and signature fields.
    this(context, type, name, startTime, retries, elapsed, 1, appKey, packageTag, secondaryTag);
  }

  public LoginRecord(Context context, String name, long startTime, int retries, long elapsed, int state, String appKey) {
    // Fixes type at 30; appKey is passed as extra and so lands in the packageTag field.
    this(context, 30, name, startTime, retries, elapsed, state, null, null, null, appKey, null);
  }

  public final long getElapsed() {
    return elapsed;
  }

  public final String getName() {
    return name;
  }

  public final void resetType() {
    type = 15;
  }

  public final void setExtraInfo(String s) {
    extraInfo = s;
  }

  public final int getType() {
    return type;
  }

  public final void setName(String s) {
    name = s;
  }

  // Serializes the record as a pipe-separated line
  @Override
  public final String toString() {
    StringBuffer sb = new StringBuffer("");
    sb.append(type);
    sb.append("|");
    // Computed at each call, so two calls on one record can give different times.
    sb.append(System.currentTimeMillis() + serverTimeOffset);
    sb.append("|");
    if (deviceKey != null) sb.append(deviceKey);
    sb.append("|");
    sb.append("0");
    sb.append("|");
    if (name != null) sb.append(name);
    sb.append("|");
    sb.append(startTime);
    sb.append("|");
    sb.append(retries);
    sb.append("|");
    sb.append(elapsed);
    sb.append("|");
    sb.append(state);
    sb.append("|");
    if (channel != null) sb.append(channel);
    sb.append("|");
    if (guid != null) sb.append(guid);
    sb.append("|");
    if (accountId != null) sb.append(accountId);
    sb.append("|");
    if (signature != null) sb.append(signature);
    sb.append("|");
    if (appKey != null) sb.append(appKey);
    sb.append("|");
    if (imsi != null) sb.append(imsi);
    sb.append("|");
    if (sessionKey != null) sb.append(sessionKey);
    sb.append("|");
    if (networkType != null) sb.append(networkType);
    sb.append("|");
    if (items != null)
      sb.append(ListJoiner.join(items, ","));
    sb.append("|");
    sb.append("2.5.1");
    sb.append("|");
    // End time, e.g. startTime 1000 with elapsed 250 writes 1250.
    sb.append(startTime + elapsed);
    sb.append("|");
    // Empty only when both checks are true; otherwise the literal app.
    sb.append(AccountDao.isConnected() && DeviceInfo.isSdCardMounted() ? "" : "app");
    sb.append("|");
    if (!StringUtil.isEmpty(packageTag)) {
      // Assigns back to the field, so the replacement persists after this call. This is the only
      // value whose pipes are replaced. Past 200 characters only the first 200 are written: a
      // 250-character tag writes 200, while the field keeps all 250.
      packageTag = packageTag.replaceAll("\\|", "_");
      sb.append(packageTag.length() <= 200 ? packageTag : packageTag.substring(0, 200));
    }
    sb.append("|");
    if (!StringUtil.isEmpty(secondaryTag)) {
      sb.append(secondaryTag);
    }
    // extraInfo is appended even when null, which StringBuffer writes as the text null.
    sb.append("|").append(extraInfo).append("|").append(PhoneInfo.getAppName() + "." + PhoneInfo.getAppVersion());
    return sb.toString();
  }
}
