/*
 * Reads two device facts and turns any exception into a default. The Android ID is cached after
 * its first non-null read, and the SD-card check is done fresh on each call.
 */
package com.quararex.login;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

public final class DeviceInfo {

  private static String androidId;
  
  /**
   * 获取Android ID，不做MD5处理
   * android_id
   */
  public final static String getAndroidId(Context context) {
    String aid = "";
    try {
      // A cached non-empty value is reused. A null read returns "" and is tried again on the next
      // call.
      if (!StringUtil.isEmpty(androidId)) {
        aid = androidId;
      } else {
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null) {
          aid = androidId;
        }
      }
    } catch (Exception e) {
    }
    return aid;
  }
  
  /**
   * 判断是否挂了sd卡
   */
  public final static boolean isSdCardMounted() {
    boolean mounted = false;
    try {
      // True only for the fully mounted state; read-only and other states give false.
      mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    } catch (Exception e) {
    }
    return mounted;
  }

}
