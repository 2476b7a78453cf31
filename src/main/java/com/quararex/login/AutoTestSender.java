/*
 * Reports each login step to a self-check endpoint, and only while logging is switched on. `send`
 * tracks the current action and starts a new context on the init step. It builds a JSON body from
 * parallel key and value arrays, masks the token in some successful feedback steps, and hands the
 * result to a `SelfCheckTask` on a new thread. `sendRequest` form-encodes the fields and posts
 * them. The static fields `contextId`, `requestCounter`, `currentAction` and `pwdAutoLoginFlag`
 * are shared by every caller. Nothing is posted until `init` has stored a context and an init step
 * has created a `contextId`.
 */
package com.quararex.login;
import com.jaltelio.QDReader.util.Logger;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.URLEncoder;

import org.json.JSONObject;

public final class AutoTestSender {

  public static String autoLoginAction = "autoLogin";

  public static String mobileAutoLoginAction = "mobileAutoLogin";

  public static String mobileLoginAction = "mobileLogin";

  public static String getMobileSessionIdAction = "getMobileSessionId";

  public static String expLoginAction = "expLogin";

  public static String customMobileLoginAction = "customMobileLogin";

  public static String validateCodeLoginAction = "validateCodeLogin";

  public static String pwdLoginAction = "pwdLogin";
  
  public static String eCardLoginAction = "eCardLogin";
  
  public static String eKeyLoginAction = "eKeyLogin";
  
  public static String ptVerifyCodeLoginAction = "ptVerifyCodeLogin";
  
  public static String fastLoginAction = "fastLogin";
  
  public static String lastAction = null;

  public static String initAction = "init";

  public static String callbackName = "callback";

  public static String loginFeedBackAction = "loginFeedBack";

  public static String codeKey = "code";

  public static String loginOkKey = "loginOk";
  
  public static String resultCodeKey = "resultCode";
  
  public static String tokenKey = "token";

  public static String messageKey = "message";

  /**
   * Set only by `init` when logging is on, so it is null otherwise; `encode` then sends an empty
   * `imei` value.
   */
  private static String imei;

  private static Context context;

  /**
   * The last non-empty action given to `send`; a call with a null or empty action is reported
   * under this one.
   */
  private static String currentAction = "";
  
  /**
   * Restarts at 1 on every init step and is post-incremented, so the first request of a context
   * carries `reqId` "1", the next "2".
   */
  private static int requestCounter = 1;
  
  /**
   * Empty until the first init step; `sendRequest` only logs, never posts, while it is empty.
   */
  private static String contextId = "";
  
  //密码自动登陆标志
  private static boolean pwdAutoLoginFlag = false;

  /**
   * Null and empty both give "", so the field is still sent, as for example "imei=&". Other values
   * are URL-encoded, so "a b" becomes "a+b".
   */
  private static String encode(String str) {
    if (str == null || "".equals(str)) {
      return "";
    }
    String encoderStres = str;
    encoderStres = URLEncoder.encode(encoderStres);
    return encoderStres;
  }

  /**
   * Read by `send` to replace the token of a successful auto-login feedback; the next init step
   * clears it.
   */
  public static void markPwdAutoLogin() {
    pwdAutoLoginFlag = true;
  }
  
  /**
   * When logging is off this returns at once, so `context` stays null and `sendRequest` never
   * posts. Any exception from reading the device id, such as a missing phone permission, is logged
   * and leaves `imei` null.
   */
  public static void init(Context ctx) {
    if (!com.quararex.login.Logger.showLog) {
      return;
    }
    context = ctx;
    try {
      TelephonyManager telephonyManager = (TelephonyManager) context
          .getSystemService(Context.TELEPHONY_SERVICE);
      if (telephonyManager != null) {
        imei = telephonyManager.getDeviceId();
      }
    } catch (Exception e) {
      com.quararex.login.Logger.log("AutoTestSender", "e", e);
    }
  }

  static void sendRequest(String action, String stepName, boolean needUI, JSONObject json) {
    // No init step has run yet, so the request is only logged.
    if (StringUtil.isEmpty(contextId)) {
      com.quararex.login.Logger.logInfo("AutoTestSender", action + " " + stepName + " " + json.toString() + " 没有contextid");
      return;
    }
    String appId = PhoneInfo.getAppId();
    String timestamp = System.currentTimeMillis() + "";
    String needUIStr = (needUI ? 1 : 0) + "";
    String reqId = requestCounter++ + "";
    String body = json.toString();
    String url = SdkConfig.baseUrl + "/selfchk/send.shtm";
    StringBuilder sb = new StringBuilder();
    {
      // Fields go out in this fixed order, `&`-joined, with the JSON `body` last and without a
      // trailing `&`.
      sb.append("appId=").append(encode(appId)).append("&");
      sb.append("imei=").append(encode(imei)).append("&");
      sb.append("reqId=").append(encode(reqId)).append("&");
      sb.append("needUI=").append(encode(needUIStr)).append("&");
      sb.append("clientVersion=").append(encode("2.5.1")).append("&");
      sb.append("endpointOS=").append(encode("android")).append("&");
      sb.append("sendTime=").append(encode(timestamp)).append("&");
      sb.append("contextId=").append(encode(contextId)).append("&");
      sb.append("name=").append(encode(action)).append("&");
      sb.append("opName=").append(encode(stepName)).append("&");
      sb.append("body=").append(encode(body));
    }
    com.quararex.login.Logger.logInfo("AutoTestSender", sb.toString() + " " + json.toString());
    // The callback address is picked by `SdkConfig.callbackIndex`; the post happens only if `init`
    // stored a context.
    String callbackurl = SdkConfig.callbacks[SdkConfig.callbackIndex];
    if (context != null) {
      com.quararex.login.LoginHttpClient.post(context, callbackurl, url, sb.toString(), "UTF-8");
    }
  }

  public static void send(String action, String stepName, boolean needUI,
      String[] keys, Object[] values) {
    if (!com.quararex.login.Logger.showLog) {
      return;
    }
    // A null or empty action keeps the previous one.
    if (action != null && ! "".equals(action)) {
      currentAction = action;
    }
    action = currentAction;
    // This runs before the body is built, so the init request itself already belongs to the new
    // context.
    if (initAction.equals(stepName)) {
      contextId = IdGenerator.generateId();
      requestCounter = 1;
      pwdAutoLoginFlag = false;
    }
    try {
      JSONObject json = new JSONObject();
      // Null arrays or arrays of unequal length give an empty body, with no error.
      if (keys != null && values != null && keys.length == values.length) {
        for (int i = 0; i < keys.length; i++) {
          json.put(keys[i], values[i]);
        }
      }
      // Masking applies only on success; a missing `resultCode` reads as -1 and leaves the token
      // as given.
      if (json.optInt("resultCode", -1) == 0) {
        if (autoLoginAction.equals(action) && loginFeedBackAction.equals(stepName) && pwdAutoLoginFlag) {
          //对于密码自动登陆的token丢弃
          json.put("token", "pwd autologin 没有token");
        }
        if ((pwdLoginAction.equals(action) || eCardLoginAction.equals(action) || eKeyLoginAction.equals(action)) 
            && loginFeedBackAction.equals(stepName)) {
          json.put("token", "pwdlogin 没有token");
        }
      }
      // Each report gets its own thread, so `send` returns before any network work.
      new Thread(new SelfCheckTask(action, stepName, needUI, json)).start();
    } catch (Exception e) {
      com.quararex.login.Logger.log("AutoTestSender", "e", e);
    }
  }

}
