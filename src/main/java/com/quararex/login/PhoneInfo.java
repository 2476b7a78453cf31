/*
 * Holds process-wide static identity and settings values for the login code. Each getter that
 * takes a `Context` loads its value from `WoaConfig` when the cache is null or empty, then keeps
 * it. The matching no-argument getter returns only the cache, so it is null until a loading call
 * or a setter has run. `updateInfo` clears and reloads all five ids. `initLog` sets
 * `Logger.showLog` and `Logger.showErr` from the settings or from marker directories on external
 * storage.
 */
package com.quararex.login;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class PhoneInfo {

  private static String appId;
  
  private static String channelId;
  
  private static String productId;
  
  private static String deviceId;
  
  private static String operatorId;
  
  /**
   * Null until `setSessionId` is called.
   */
  private static String sessionId = null;
  
  /**
   * Fixed at "1"; there is no setter.
   */
  private static String typeCode = "1";

  /**
   * No setter exists, so `getLogLevel` always returns 0.
   */
  private static int	logLevel	= 0;
  
  public final static String getTypeCode() {
    return typeCode;
  }
  
  public final static String getChannelId(Context context) {
    // An empty setting is read again from `WoaConfig` on every call, because emptiness counts as
    // not loaded.
    if (StringUtil.isEmpty(channelId)) {
      channelId = WoaConfig.getString(context, "woa_key_channelid");
    }
    return channelId;
  }

  /**
   * Used by `AutoTestSender.sendRequest`; null until `getAppId(Context)` or `setAppId` has run.
   */
  public final static String getAppId() {
    return appId;
  }

  public final static String getAppId(Context context) {
    if (StringUtil.isEmpty(appId)) {
      appId = WoaConfig.getString(context, "woa_key_appid");
    }
    return appId;
  }

  public final static void setSessionId(String sessionId) {
    PhoneInfo.sessionId = sessionId;
  }

  public final static String getSessionId() {
    return sessionId;
  }

  public final static String getProductId(Context context) {
    if (StringUtil.isEmpty(productId)) {
      productId = WoaConfig.getString(context, "woa_key_productid");
    }
    return productId;
  }

  public final static String getDeviceId() {
    return deviceId;
  }

  public final static String getDeviceId(Context context) {
    if (StringUtil.isEmpty(deviceId)) {
      deviceId = WoaConfig.getDeviceId(context);
    }
    return deviceId;
  }
  
  /**
   * A value set here is kept by `getChannelId(Context)` unless it is empty, but `updateInfo`
   * discards it.
   */
  public final static void setChannelId(String channelId) {
    PhoneInfo.channelId = channelId;
  }
  
  public final static String getOperatorId() {
    return operatorId;
  }
  
  public final static String getOperatorId(Context context) {
    if (StringUtil.isEmpty(operatorId)) {
      operatorId = WoaConfig.getOperatorId(context);
    }
    return operatorId;
  }
  
  public final static void setAppId(String appId) {
    PhoneInfo.appId = appId;
  }

  public final static int getLogLevel() {
    return logLevel;
  }
  
  // 根据配置或SD卡上的标记目录决定是否输出日志
  public static void initLog(Context context) {
  	
	  String key = WoaConfig.getString(context, "woa_key_showlog");
	  // Any stored value other than null or "0" turns logging on; for example "1" and "yes" both
	  // give true.
	  Logger.showLog =  ( key!= null && !"0".equals(key))?true:false;
    // As a fallback, a directory, not a file, with this name under external storage turns logging
    // on.
    if (!Logger.showLog && Environment.getExternalStorageDirectory() != null) {
      String path = Environment.getExternalStorageDirectory().getAbsolutePath()
          + File.separator + "examplecorp" + File.separator + "woa2show.log";
      Logger.showLog = new File(path).isDirectory();
    }
    // `showErr` is looked at only when `showLog` is still false, so with logging on it keeps its
    // earlier value.
    if (!Logger.showLog && Environment.getExternalStorageDirectory() != null) {
      String path = Environment.getExternalStorageDirectory().getAbsolutePath()
          + File.separator + "examplecorp" + File.separator + "woa2show.err";
      Logger.showErr = new File(path).isDirectory();
    }
    // This message also loads and caches the app id.
    Logger.logInit("Init", "应用appId: " + PhoneInfo.getAppId(context) + " WOA版本: 2.5.1");
  	
  }
  

  private static String pageTag;
  private static String account;
  private static String lastAccount;

  /** The tag the app gives the pages it opens (e.g. "am_" plus its channel). */
  public static void setTag(String tag) {
    pageTag = tag;
  }

  /** The account being signed in. */
  public static String getAccount() {
    return account;
  }

  /**
   * Overwrites the account in use; `getAccount` returns whatever was set last, including null.
   */
  public static void setAccount(String value) {
    account = value;
  }

  /** Keeps an account as the last one used. */
  public static void saveAccount(String value) {
    lastAccount = value;
  }

  /**
   * Returns `SdkConfig.APP_NAME` unchanged.
   */
  public static String getAppName() {
    return SdkConfig.APP_NAME;
  }

  public static String getAppVersion() {
    return "2.5.1";
  }

  /** The app's own version code, or 0 when the package manager does not know it. */
  public static int getVersionCode(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (Exception e) {
      return 0;
    }
  }

  /** The app's own version name, or "" when the package manager does not know it. */
  public static String getVersionName(Context context) {
    try {
      String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
      return name == null ? "" : name;
    } catch (Exception e) {
      return "";
    }
  }

  /** Reads the app's settings and the phone's ids again, dropping the cached ones. */
  public static void updateInfo(Context context) {
    // The caches are nulled first because the lazy getters below reload only empty values. Values
    // set through `setAppId` or `setChannelId` are lost here.
    appId = null;
    channelId = null;
    productId = null;
    deviceId = null;
    operatorId = null;
    getAppId(context);
    getChannelId(context);
    getProductId(context);
    getDeviceId(context);
    getOperatorId(context);
  }
}
