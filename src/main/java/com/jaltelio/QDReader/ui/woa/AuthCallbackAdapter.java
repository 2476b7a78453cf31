/*
 * Turns login SDK AuthCallback events into UI on the owning LoginPopupwindowActivity. Most
 * callbacks first store the returned guid on the activity, so a later dialog submission can
 * continue the same login. They then hide the loading dialog and show either a follow-up dialog or
 * a toast with the message and code. Only a successful onLoginComplete leaves loading alone and
 * passes its value to startLoginThread.
 */
package com.jaltelio.QDReader.ui.woa;

import com.jaltelio.QDReader.util.Logger;
import com.quararex.login.sdk.callback.AuthCallback;

final class AuthCallbackAdapter
  implements AuthCallback
{
  final LoginPopupwindowActivity activity;

  AuthCallbackAdapter(LoginPopupwindowActivity paramLoginPopupwindowActivity)
  {
    this.activity = paramLoginPopupwindowActivity;
  }

  @Override
  public final void onCardCallBack(int paramInt, String paramString1, String paramString2, String[] paramArrayOfString)
  {
    Logger.debug("eCardCallBack starting....");
    // This is stored before branching, so even an error outcome leaves the latest guid for the
    // next submission.
    this.activity.guid = paramString2;
    // Only code -10801030 opens the card dialog with the string array. Any other code ends in a
    // toast, e.g. code 5 with message "x" shows "x 错误码:5".
    switch (paramInt)
    {
    default:
      LoginPopupwindowActivity.cancelLoading(this.activity);
      this.activity.showToast(paramString1 + " " + "错误码:" + paramInt);
      return;
    case -10801030:
    }
    LoginPopupwindowActivity.cancelLoading(this.activity);
    this.activity.showSafeCardDialog(paramArrayOfString, null);
  }

  @Override
  public final void onKeyCallBack(int paramInt, String paramString1, String paramString2, String paramString3)
  {
    Logger.debug("eKeyCallBack starting....");
    Logger.debug("输入密保时的code:" + paramInt);
    this.activity.guid = paramString2;
    switch (paramInt)
    {
    default:
      LoginPopupwindowActivity.cancelLoading(this.activity);
      this.activity.showToast(paramString1 + " " + "错误码:" + paramInt);
      return;
    // Both codes open showDynamicPwdDialog, but paramString3 goes in a different argument: first
    // for -10801020, second for -10801010.
    case -10801020:
      LoginPopupwindowActivity.cancelLoading(this.activity);
      this.activity.showDynamicPwdDialog(paramString3, null);
      return;
    case -10801010:
    }
    LoginPopupwindowActivity.cancelLoading(this.activity);
    this.activity.showDynamicPwdDialog(null, paramString3);
  }

  @Override
  public final void onLoginComplete(int paramInt, String paramString1, String paramString2)
  {
    // Success needs code 0 and a non-empty third string; code 0 with null or "" still reaches the
    // error toast.
    if ((paramInt == 0) && (paramString2 != null) && (paramString2.length() > 0))
    {
      LoginPopupwindowActivity.startLoginThread(this.activity, paramString2);
      Logger.debug("loginComplete starting....");
      return;
    }
    LoginPopupwindowActivity.cancelLoading(this.activity);
    this.activity.showToast(paramString1 + " " + "错误码:" + paramInt);
  }

  @Override
  public final void onVerifyCode(int paramInt, String paramString1, String paramString2, String paramString3)
  {
    this.activity.guid = paramString2;
    Logger.debug("弹验证码时的code:" + paramInt);
    LoginPopupwindowActivity.cancelLoading(this.activity);
    // Every branch, default included, calls showWebCaptcha with paramString3, so the code only
    // affects the log line.
    switch (paramInt)
    {
    default:
      LoginPopupwindowActivity.showWebCaptcha(this.activity, paramString3);
      return;
    case -10801032:
      LoginPopupwindowActivity.showWebCaptcha(this.activity, paramString3);
      return;
    case -10801040:
      LoginPopupwindowActivity.showWebCaptcha(this.activity, paramString3);
      return;
    case -10801940:
    }
    LoginPopupwindowActivity.showWebCaptcha(this.activity, paramString3);
  }
}
