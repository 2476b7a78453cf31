/*
 * Logs in to a passport endpoint with an account and password, a stored session key, an e-key
 * password, e-card values or a check code, by posting form parameters and reading the reply's
 * fields. login() calls doLogin, which fetches a GUID (request code 204) when none is held, then
 * posts the output of buildSignedParams and buildSessionParams. It resends once after refreshing
 * the GUID, then branches on AuthenState and RetValue. The static credentials, session key, errMsg
 * and loginStarted are shared by every instance, so one login changes what another sends.
 * handleAuthState may re-enter doLogin once, and handleSuccessResp stores the account and session
 * key through AccountDao.
 */
package com.quararex.login;
import com.jaltelio.QDReader.util.Logger;

import android.content.Context;
import android.text.TextUtils;

import com.quararex.login.core.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

public final class PtLoginService
{
  private String charset = "GB2312"; 
  private String[] ecardParts = null;
  private String ekeyPwd = null;
  private boolean autoLogin;
  private String extParamIn;
  private String host = SdkConfig.hosts[SdkConfig.hostIndex];
  private String url = SdkConfig.baseUrl + "/passport/login.shtm"; 
  private String guid;
  private String checkCode;
  private Context context;
  /**
   * Fallback session key, used when AccountDao holds none; it is replaced by the reply's
   * SESSIONKEY in AuthenState 1, 2 and 3 replies when autoLogin is set.
   */
  private static String sessionKey = "";
  private static String ptCache = null;
  private static String password = null;
  private static String errMsg = null;
  /**
   * Set while handleAuthState's single retry runs; it stops a second retry and keeps
   * buildSessionParams from clearing the credentials.
   */
  private static boolean loginStarted = false;
  private boolean useCardKey;
  private boolean useEkey;

  public PtLoginService(String paramString1, String paramString2, Context paramContext, String paramString3)
  {
    ptCache = paramString1;
    this.context = paramContext;
    // Also stored under "tempt", so handleSuccessResp can still find the account after
    // buildSessionParams has cleared ptCache.
    AccountDao.putString(this.context, "tempt", paramString1, true);
    password = paramString2;
    this.extParamIn = paramString3;
    this.autoLogin = true;
    this.useEkey = false;
    this.useCardKey = false;
  }

  /**
   * ekey
   */
  public PtLoginService(String paramString1, String paramString2, Context paramContext, String paramString3, byte dummy)
  {
    // The byte parameter only selects this overload; it sets ekeyPwd and useCardKey, not useEkey.
    this.ekeyPwd = paramString2;
    this.context = paramContext;
    this.extParamIn = paramString3;
    this.autoLogin = true;
    this.useCardKey = true;
    this.guid = paramString1;
  }

  /**
   * 通行证验证码
   */
  public PtLoginService(String paramString1, String paramString2, Context paramContext, String paramString3, char dummy)
  {
    // The char parameter only selects this overload; autoLogin is false here, so a successful
    // reply stores no session key.
    this.checkCode = paramString2;
    this.context = paramContext;
    this.extParamIn = paramString3;
    this.autoLogin = false;
    this.useCardKey = true;
    this.guid = paramString1;
  }

  public PtLoginService(String paramString1, String[] paramArrayOfString, Context paramContext, String paramString2)
  {
    // buildSessionParams only uses these values when the array has at least three elements.
    this.ecardParts = paramArrayOfString;
    this.context = paramContext;
    this.extParamIn = paramString2;
    this.autoLogin = true;
    this.useEkey = true;
    this.guid = paramString1;
  }

  /**
   * 构造敏感数据
   */
  private String buildSessionParams() {
    // The first matching branch wins: check code (207), e-card (203), e-key password (202), then
    // account and password if the code is still 201. With no credentials and a stored key "k", the
    // result is "SessionKey=k&AutoLogin=1&SaveTime=30&RequestCode=205".
    StringBuffer params = new StringBuffer("");
    String reqCode = "201";
    String tmpSessionKey = AccountDao.getSessionKey(this.context);
    // A key from AccountDao takes precedence over the static sessionKey.
    if (TextUtils.isEmpty(tmpSessionKey)) {
      tmpSessionKey = sessionKey;
    }
    if (TextUtils.isEmpty(ptCache) && TextUtils.isEmpty(password) && StringUtil.isNotEmpty(tmpSessionKey)) {
        reqCode = "205";
        Logger.i("PtLoginService", "using SessionKey");
        params.append("SessionKey=" + tmpSessionKey);
    }
    // Any exception thrown while encrypting makes the method return null instead of a parameter
    // string.
    try {
        if (StringUtil.isNotEmpty(this.checkCode)) {
          reqCode = "207";
          params.append("&GUID=");
          params.append(this.guid);
          params.append("&CheckCode=" + this.checkCode);
        }else if (this.ecardParts != null && this.ecardParts.length > 2) {
          if (params.indexOf("Account") == -1) {
            params.append("&Account=" + CryptoHelper.encrypt("aaaa"));
          }
          reqCode = "203";
          params.append("&ECardPwd=" + CryptoHelper.encrypt(this.ecardParts[0] + "|" + this.ecardParts[1] + "|" + this.ecardParts[2]));
        }else if (StringUtil.isNotEmpty(this.ekeyPwd)) {
          if (params.indexOf("Account") == -1) {
            params.append("&Account=" + CryptoHelper.encrypt("aaaa"));
          }
          reqCode = "202";
          Logger.d("PtLoginService", "using EKeyPwd");
          params.append("&EKeyPwd=" + CryptoHelper.encrypt(this.ekeyPwd));
          params.append("&EKeySN=" + AccountDao.getString(this.context, "ekeysn"));
        }else if (reqCode.equals("201")) {
          params.append((params.length() > 0 ? "&" : "") + "Account=");
          params.append(CryptoHelper.encrypt(ptCache));
          params.append("&Pwd=");
          params.append(CryptoHelper.encrypt(password));

          // Outside the retry, the credentials are cleared once encrypted; doLogin keeps local
          // copies so it can restore them for AuthenState 1, 2 and 3.
          if (!loginStarted) {
            ptCache = null;
            password = null;
          }
        }
    } catch (Exception localException) {
      return null;
    }

    // These fields are appended whatever request code was chosen.
    params.append("&AutoLogin=1").append("&SaveTime=30").append("&RequestCode=" + reqCode);

    return params.toString();
  }

  /**
   * Reads KeyWord without keeping it, and replaces the CryptoHelper key with a new random
   * 8-character string. Signatures and encrypted fields built afterwards therefore use the new
   * key.
   */
  private void saveGuid(String responseText) {
    this.guid = ReplyParser.getField(responseText, "GUID", "^$^");
    Logger.d("PtLoginService", "VarControlTools.pwdLoginGuid = " + this.guid);
    ReplyParser.getField(responseText, "KeyWord", "^$^");
    CryptoHelper.setKey(RandomUtil.randomString(8));
  }

  /**
   * Returns null on success; callers treat any non-null result as a failure and return it.
   */
  private ApiResult requestGuid()
  {
    ApiResult resultDto = null;
    try
    {
      CodeResult response = LoginHttpClient.post(this.context, this.host, this.url, "requestcode=" + "204", this.charset);
      if (!response.isSuccess()) {
         resultDto = new ApiResult(response.getCode(), null);
         return resultDto;
       }
       String respText = response.getResp();
       Logger.d("PtLoginService", "get guid resp=" + respText);
       // Unwraps resultMsg when the reply is JSON, otherwise keeps the raw text.
       respText = parseResultMsg(respText);
       Logger.d("PtLoginService", "get guid resp=" + respText);

       if (respText != null) {
         saveGuid(respText);
       }else {
         // The error code comes from LoginHttpClient.getNetworkErrorCode, not from the reply.
         int resultCode = LoginHttpClient.getNetworkErrorCode(this.context);
         resultDto = new ApiResult(resultCode, ErrorMessages.getMessage(resultCode));
      }
    } catch (Exception localException) {
       resultDto = new ApiResult(-10801307, localException.getMessage());
    }
    return resultDto;
  }



  private ApiResult doLogin(String host, String url) {
    ApiResult resultDto = null;
    // Snapshots of the shared credentials, taken before buildSessionParams may clear them.
    String savedPt = ptCache;
    String savedPwd = password;

    // A GUID is needed before signing, so one is requested first.
    if (TextUtils.isEmpty(this.guid)) {
      resultDto = requestGuid();
      if (resultDto != null) {
        return resultDto;
      }

    }

    String message = null;

    String params = buildSignedParams();
    CodeResult response = LoginHttpClient.post(this.context, host, url, params, this.charset);
    if (!response.isSuccess()) {
      resultDto = new ApiResult(response.getCode(), null);
      return resultDto;
    }

    message = parseResultMsg(response.getResp());
    // After a session-key (205) request, the reply's GUID is saved and the crypto key is renewed.
    if ((params.toLowerCase().indexOf("requestcode=" + "205") >= 0) && 
      (message != null)) {
      saveGuid(message);
    }

    if (message == null) {
      message = "联网失败";
    }

    // Resends once if the reply mentions GUID but that field reads as null, or if it starts with
    // "errsession".
    if (((message.indexOf("GUID") >= 0) && 
      (ReplyParser.getField(message, "GUID", "^$^") == null)) || 
      message.startsWith("errsession"))
    {
      resultDto = requestGuid();
      if (resultDto != null) {
        return resultDto;
      }

      // Rebuilt because the GUID and key just changed; it sees whatever credentials are left after
      // the first build.
      params = buildSignedParams();

      response = LoginHttpClient.post(this.context, host, url, params, this.charset);
      if (!response.isSuccess()) {
        resultDto = new ApiResult(response.getCode(), null);
        return resultDto;
      }

      message = parseResultMsg(response.getResp());
      Logger.d("PtLoginService", "resp=" + message);
    }
    if (message == null)
    {
      resultDto = new ApiResult(-10801003);
      return resultDto;
    }
    // With no AuthenState, the reply counts as success only if RetValue is "0" or it starts with
    // "loginok".
    if (ReplyParser.getField(message, "AuthenState", "^$^") == null)
      if (
              ((ReplyParser.getField(message, "RetValue", "^$^") == null) || 
              (!ReplyParser.getField(message, "RetValue", "^$^").equals("0"))) && 
              (!message.startsWith("loginok"))) {

        resultDto = handleAuthState(message);
      }else {
        // The reply is prefixed with a "0=0" field and the "^$^" separator before
        // handleSuccessResp reads fields from it by name.
        resultDto = handleSuccessResp("0" + "=" + "0" + "^$^" + message);
      }
    else {
      if (ReplyParser.getField(message, "AuthenState", "^$^").equals("0"))
      {
        resultDto = handleSuccessResp("0" + "=" + "0" + "^$^" + message);
        return resultDto;
      }if (ReplyParser.getField(message, "AuthenState", "^$^").equals("3")) {
        // State 3 restores the credentials and returns -10801030, with ECardPos split on "|" in
        // cookies and the GUID in extraData. errMsg is only non-null if handleAuthState set it.
        ptCache = savedPt;
        password = savedPwd;
        loginStarted = false;
        String[] ecardPos = StringUtil.split(ReplyParser.getField(message, "ECardPos", "^$^"), "|");
        if (this.autoLogin) {
          String tmpSessionKey = ReplyParser.getField(message, "SESSIONKEY", "^$^");
          if (tmpSessionKey != null) {
            sessionKey = tmpSessionKey;
          }
        }
        Logger.i("PtLoginService", "errMsg=" + errMsg);
        resultDto = new ApiResult(-10801030, errMsg);
        resultDto.cookies = ecardPos;
        resultDto.extraData = this.guid;
        errMsg = null;
      }else if ((ReplyParser.getField(message, "AuthenState", "^$^").equals("1")) || 
        (ReplyParser.getField(message, "AuthenState", "^$^").equals("2"))) {
        // States 1 and 2 restore the credentials; state 2 returns Challenge in altToken, and state
        // 1 returns RandomNum in redirectUrl.
        ptCache = savedPt;
        password = savedPwd;
        loginStarted = false;
        if (ReplyParser.getField(message, "AuthenState", "^$^").equals("2")) {
          resultDto = new ApiResult(-10801020, errMsg);
          resultDto.altToken = ReplyParser.getField(message, "Challenge", "^$^");
        }else {
          resultDto = new ApiResult(-10801010, errMsg);
          resultDto.redirectUrl = ReplyParser.getField(message, "RandomNum", "^$^");
         }
          // SerialNum is stored as "ekeysn", which the 202 branch of buildSessionParams sends as
          // EKeySN.
          AccountDao.putString(this.context, "ekeysn", ReplyParser.getField(message, "SerialNum", "^$^"), false);

        if (this.autoLogin) {
          String tmpSessionKey = ReplyParser.getField(message, "SESSIONKEY", "^$^");
          if (tmpSessionKey != null) {
            sessionKey = tmpSessionKey;
          }
        }
        resultDto.extraData = this.guid;
        errMsg = null;
      }else if (ReplyParser.getField(message, "AuthenState", "^$^").equals("6")) {
        // State 6 returns CheckCodeUrl in ticket and the GUID in extraData, for a later call
        // through the char constructor.
        resultDto = new ApiResult(-10801040, errMsg);
        resultDto.ticket = ReplyParser.getField(message, "CheckCodeUrl", "^$^");
        resultDto.extraData = this.guid;
        errMsg = null;
      }else {
          resultDto = handleAuthState(message);
      }
    }
    return resultDto;
  }
  /**
   * Without a retry in progress and with ptCache or password still set, retries once. The GUID and
   * second-factor fields are cleared first, so doLogin fetches a new GUID, and DescMsg is kept in
   * errMsg. Otherwise it clears AccountDao and parses the reply as an error.
   */
  private ApiResult handleAuthState(String message) {
    ApiResult resultDto;
    if ((loginStarted) || ((TextUtils.isEmpty(ptCache)) && (TextUtils.isEmpty(password)))) {
      AccountDao.clear(this.context);
      resultDto = parseRetResult(message);
      return resultDto;
    }
    loginStarted = true;
    this.ecardParts = null;
    this.ekeyPwd = null;
    this.checkCode = null;
    this.guid = null;
    errMsg = ReplyParser.getField(message, "DescMsg", "^$^");

    try {
      resultDto = doLogin(this.host, this.url);
    } finally {
      // Branches 1, 2 and 3 reset loginStarted themselves, so the credentials they restored
      // survive this cleanup.
      if (loginStarted) {
        ptCache = null;
        password = null;
        loginStarted = false;
      }
    }
    return resultDto;
  }


  private static String parseResultMsg(String resp)
  {
    Logger.d("PtLoginService", "json String: " + resp);
    try {
      // getString throws JSONException when resultMsg is missing, so such replies also fall
      // through to the raw text.
      return    new JSONObject(resp).getString("resultMsg");
    } catch (JSONException localJSONException) {
    }
    return resp;
  }

  /**
   * Message fallbacks, in order: the pending errMsg, DescMsg, the second "|" segment (for "x|bad",
   * "bad"), then the network error text. The shared errMsg is reset before returning.
   */
  private ApiResult parseRetResult(String resp)
  {
    if (errMsg == null) {
      errMsg = ReplyParser.getField(resp, "DescMsg", "^$^");
    }

    if (errMsg == null) {
      String[] dataArray = StringUtil.split(resp, "|");
      if (dataArray.length > 1)
        errMsg = dataArray[1];
    }
    if (errMsg == null) {
      errMsg = ErrorMessages.getMessage(LoginHttpClient.getNetworkErrorCode(this.context));
    }
    String errMsgCache = errMsg;
    errMsg = null;
    try {
      // A missing or non-numeric RetValue throws, and the network error code is used instead.
      int errCode = Integer.parseInt(ReplyParser.getField(resp, "RetValue", "^$^"));
      return new ApiResult(errCode, errMsgCache);
    } catch (Exception localException) {
    }
    return new ApiResult(LoginHttpClient.getNetworkErrorCode(this.context), errMsgCache);
  }

  private ApiResult handleSuccessResp(String resp)
  {
    ApiResult resultDto = new ApiResult(0);
    Logger.d("PtLoginService", "call handleSuccessResp()");
    String sndaId = ReplyParser.getField(resp, "SndaID", "^$^");
    if (StringUtil.isNotEmpty(sndaId)) {
      resultDto.username = sndaId;
    }
    String authenPt;
    // The account is resolved from ptCache first, then from "tempt" (moved to "pt"), then from the
    // stored "pt".
    if (StringUtil.isNotEmpty(ptCache)) {
      authenPt = ptCache;
      AccountDao.putString(this.context, "pt", authenPt, true);
    } else {
      authenPt = AccountDao.getString(this.context, "tempt");
      if (StringUtil.isNotEmpty(authenPt)) {
        AccountDao.putString(this.context, "pt", authenPt, true);
        AccountDao.removeString(this.context, "tempt");
      } else {
        authenPt = AccountDao.getString(this.context, "pt");
      }
    }

    if (this.autoLogin) {
      String tmpSessionKey = ReplyParser.getField(resp, "SESSIONKEY", "^$^");
      Logger.i("PtLoginService", "tmpSessionKey present=" + (tmpSessionKey != null));
      Logger.i("PtLoginService", "authenPt=" + authenPt);
      // The reply's key is preferred; the static sessionKey is only used for e-key or card-key
      // logins.
      if (StringUtil.isNotEmpty(tmpSessionKey)) {
        AccountDao.saveAccountRecord(this.context, authenPt, AccountRecord.encode(authenPt, tmpSessionKey));
      } else if (((this.useEkey) || (this.useCardKey)) && (StringUtil.isNotEmpty(sessionKey))) {
        AccountDao.saveAccountRecord(this.context, authenPt, AccountRecord.encode(authenPt, sessionKey));
      }
    }
    resultDto.sessionId = ReplyParser.getField(resp, "SessionID", "^$^");
    // extParamOut is published through a static LoginState field, not through the result.
    LoginState.extParamOut = ReplyParser.getField(resp, "extParamOut", "^$^");
    return resultDto;
  }

  public final ApiResult login() {
      ApiResult resultDto;
      try {
          resultDto = doLogin(this.host, this.url);
      } catch (Exception localException) {
          // Any exception from the whole flow becomes -10801002 instead of propagating.
          Logger.e("PtLoginService", "通行证登录出现异常:", localException);
          resultDto = new ApiResult(-10801002);
      }
      return resultDto;
  }
  /**
   * Builds the request in this order: a signature over the CryptoHelper key plus the GUID,
   * pubKeyVersion, extParamIn, then the session parameters. If signing fails, signature is left
   * empty.
   */
  private String buildSignedParams() {
    StringBuffer params = new StringBuffer("");
    if (!TextUtils.isEmpty(this.guid)) {
      params.append("signature=");
      try {
        params.append(KeyManager.sign(CryptoHelper.getKey() + this.guid));
      } catch (Exception localException) {
      }
      params.append("&pubKeyVersion=");
      params.append(KeyManager.getPubKeyVersion());
      params.append("&");
    }

    if (this.extParamIn != null) {
      params.append("extParamIn=");
      params.append(this.extParamIn);
      params.append("&");
    }

    return params.append(buildSessionParams()).toString();
  }
}
